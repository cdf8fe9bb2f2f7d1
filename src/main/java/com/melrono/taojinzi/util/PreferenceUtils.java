/*
 * Wraps the private "settings" SharedPreferences file with typed getters and setters for a state
 * string, a system-initialized flag and the province, city and area JSON that RegionRepository
 * parses. getInstance builds one shared instance from the application object on its first call.
 * Every setter commits immediately, and every getter falls back to "" or false when its key was
 * never written.
 */
package com.melrono.taojinzi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrono.taojinzi.TJZApplication;

public class PreferenceUtils {
	private static PreferenceUtils instance = null;
	/**
	 * A single Editor is obtained in the constructor and reused by every setter; each put is
	 * followed by commit, which writes synchronously on the calling thread before returning.
	 */
	private SharedPreferences.Editor editor;

	public final String preferencesName = "settings";
	public final String wxStateKey = "wxstate";
	public final String systemInitedKey = "systemInited";
	public final String provinceInfoKey = "provinceInfo";
	public final String cityInfoKey = "cityInfo";
	public final String areaInfoKey = "areaInfo";

	private Context context;
	private SharedPreferences preferences;

	public PreferenceUtils(Context context) {
		this.context = context;
		this.preferences = this.context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		this.editor = preferences.edit();
	}

	/**
	 * Synchronized, so two threads making the first call cannot build two instances. It relies on
	 * TJZApplication.getInstance() already returning the application, so it must be called only
	 * after that object exists.
	 */
	public static synchronized PreferenceUtils getInstance() {
		if (instance == null) {
			instance = new PreferenceUtils(TJZApplication.getInstance());
		}
		return instance;
	}
	
	public String getWxState(){		
		return preferences.getString(wxStateKey, "");
	}
	public void setWxState(String state){
		editor.putString(wxStateKey, state);
		editor.commit();
	}
	
	public void setSystemInited(boolean value){
		editor.putBoolean(systemInitedKey, value);
		editor.commit();
	}
	
	public boolean isSystemInited(){
		return preferences.getBoolean(systemInitedKey, false);
	}
	
	public void setProvinceInfo(String value){
		editor.putString(provinceInfoKey, value);
		editor.commit();
	}
	
	public String getProvinceInfo(){
		return preferences.getString(provinceInfoKey, "");
	}
	
	public void setCityInfo(String value){
		editor.putString(cityInfoKey, value);
		editor.commit();
	}
	
	public String getCityInfo(){
		return preferences.getString(cityInfoKey, "");
	}
	
	public void setAreaInfo(String value){
		editor.putString(areaInfoKey, value);
		editor.commit();
	}
	
	public String getAreaInfo(){
		return preferences.getString(areaInfoKey, "");
	}
	
	
}
