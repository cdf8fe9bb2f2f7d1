/*
 * A shared helper that shows centred toasts using the purple layout. getInstance saves the latest
 * caller's application context, and every show call inflates a new view and builds a new Toast
 * from that context.
 */
package com.melrono.taojinzi.account;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melrono.taojinzi.R;

public class ToastHelper {
	
	private Toast toast;
	private static Context appContext;
	
	private static ToastHelper instance;
	
	public static ToastHelper getInstance(Context context) {
		// The application context is replaced on every call, even after the single instance
		// exists.
		appContext = context.getApplicationContext();
		if(instance == null) {
			instance = new ToastHelper();
		}
		return instance;
	}
	
	public void show(Object message) {
		this.show(message, Toast.LENGTH_SHORT);
	}
	
	public void show(Object message, int duration) {
		LayoutInflater inflater = LayoutInflater.from(appContext);
		View view = inflater.inflate(R.layout.toast_purple, null);
		TextView text = (TextView) view.findViewById(R.id.message);
		// String.valueOf turns a null message into the text "null".
		text.setText(String.valueOf(message));
		toast = new Toast(appContext);
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(view);
		toast.show();
	}

}
