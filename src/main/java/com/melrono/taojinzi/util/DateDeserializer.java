/*
 * Gson date deserializer that parses strings in the yyyy-MM-dd HH:mm:ss pattern with the China
 * locale and returns null when a string does not fit.
 */
package com.melrono.taojinzi.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDeserializer implements JsonDeserializer  {
	  
    private final DateFormat dateFormat;  
  
    public DateDeserializer() {  
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }  
  
    @Override  
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {  
        return parseDate(json, type, jsonDeserializationContext);  
    }  
  
    public Date parseDate(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {  
        //根据上面设定的模式转换成date  
    	Date date = null;
        try {
			// A string without the seconds part throws ParseException, which is printed and leaves
			// date null, so the field becomes null instead of failing the whole parse.
			// DateFormat.parse ignores any text after a full match.
			date = dateFormat.parse(json.getAsString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return date;  
    }  
}
