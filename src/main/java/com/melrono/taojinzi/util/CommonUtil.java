/*
 * Static helpers shared across screens: turning a server reply's code into a forced logout or a
 * toast, showing network errors, keeping one loading dialog at a time, comparing version strings,
 * copying objects through JSON with Gson, and starting the pay screen with its extras. The only
 * state is the static loadingDialog, which showLoading replaces and dismissLoading clears.
 */
package com.melrono.taojinzi.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melrono.taojinzi.PayOrderActivity;
import com.melrono.taojinzi.R;
import com.melrono.taojinzi.TJZApplication;
import com.melrono.taojinzi.UserLoginActivity;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.widgets.dialog.LoadingDialog;

import java.lang.reflect.Type;

public class CommonUtil {
	
	private static LoadingDialog loadingDialog = null;
	
    public static void handleApiError(Context context, APIResponse response) {
        String responseMessage = "";
        String errorCode = "";

        // A null response leaves errorCode empty, which matches none of the codes below and goes
        // to the toast branch.
        if (response != null) {
            responseMessage = response.responseMessage;
            errorCode = response.code;
        }
		
		// Codes 10 and 11 end the session, 19 and 20 are dropped with no message, and every other
		// code shows a toast.
		if ((errorCode.equals("11")) || (errorCode.equals("10")) ) {
			SharedPreferences userInfoPref = context.getSharedPreferences(AppConstants.PREF_USER_INFO, Context.MODE_PRIVATE);
			// mchat_id is read into CURRENT_MCHAT_ID before the clears below, because afterwards
			// the preference would return its default of 0.
			AppConstants.CURRENT_MCHAT_ID = "" + userInfoPref.getLong("mchat_id", 0);
			SharedPreferences loginInfoPref = context.getSharedPreferences(AppConstants.PREF_LOGIN_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = loginInfoPref.edit();
            editor.clear();
            editor.commit();
			SharedPreferences.Editor userInfoEditor = userInfoPref.edit();
			userInfoEditor.clear();
			userInfoEditor.commit();
			
			
			Intent intent = new Intent(context, UserLoginActivity.class);
			context.startActivity(intent);
			
		} else if ( !((errorCode.equals("19")) || (errorCode.equals("20")) || (errorCode.equals("10")) || (errorCode.equals("11")) )) {
            // The server's own responseMessage is shown only when ResponseCodes.messages has an
            // entry for the code; otherwise a fixed retry-later text is shown.
            String errorMessage = ResponseCodes.messages.get(errorCode) != null ? responseMessage : "请求失败，请稍后再试！";
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
    
    public static void showNetworkError(final Context context, VolleyError error) {
        // The VolleyError is not inspected, so every failure shows the same string resource.
        String errorMessage = context.getResources().getString(R.string.internet_not_good);
		Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }
    
	public static void showLoading(Context context, String loadingText) {
		// Closing any earlier dialog first keeps only one open and leaves none that nothing refers
		// to.
		dismissLoading();
		loadingDialog = new LoadingDialog(context);
		if(!isEmptyString(loadingText)) {
			loadingDialog.setMessage(loadingText);
		}
		loadingDialog.show();
	}
	
	public static void dismissLoading() {
        if(loadingDialog != null) {
        	loadingDialog.dismiss();
            loadingDialog = null;
        }
	}
	
	/** Whether version is newer than current, part by part as numbers: "1.10.0" is newer than "1.2.1". */
	public static boolean isNewerVersion(String current, String version) {
		String[] ours = current.split("\\."), theirs = version.split("\\.");
		for (int i = 0; i < ours.length && i < theirs.length; i++) {
			// Digits only: the longer part is the larger number, parts of one length compare as text.
			int order = ours[i].length() != theirs[i].length() ? ours[i].length() - theirs[i].length() : ours[i].compareTo(theirs[i]);
			// Trace: 1.2.1 against 1.10.0 ties on 1, then 2 against 10 differs in length by -1, so
			// the result is true; when all shared parts are equal, as with 1.2 against 1.2.1, the
			// one with more parts is newer.
			if (order != 0) return order < 0;
		}
		return ours.length < theirs.length;
	}

	public static int booleanToInt(boolean booleanValue) {
	    return booleanValue ? 1: 0;
	}

    /**
     * Serializes to JSON and parses back as type, so the result is a separate object holding only
     * the fields Gson writes, and type may name a different class whose field names match.
     */
    public static Object copyObject(Object obj, Type type) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(obj);
        return gson.fromJson(jsonString, type);
    }
    
    public static Object convert(Object obj, Type type) {
        return copyObject(obj, type);
    }

    public static boolean isEmptyString(String t) {
    	return t == null || t.length() == 0;
    }

	public static boolean isBuyerUser(Context context) {
        // A missing user_type reads as -1, so only a logged-in user with a stored 0 counts.
        return CommonUtils.isLoggedIn(context)
                && context.getSharedPreferences(AppConstants.PREF_USER_INFO, Context.MODE_PRIVATE).getInt("user_type", -1) == 0;
    }

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
    
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

    // start pay order activity
    public static void startPayOrderActivity(Context context, String orderId, String orderSN, String orderName, String price) {
    	// The four extras go under the keys orderId, orderSN, orderName and price, and the
    	// receiving screen must read the same names.
    	Intent intent = new Intent(context, PayOrderActivity.class);
    	intent.putExtra("orderId", orderId);
        intent.putExtra("orderSN", orderSN);
        intent.putExtra("orderName", orderName);
        intent.putExtra("price", price);
        context.startActivity(intent);
    }

    
    public static void showToast(String message) {
        // Uses the application instance as the context, so it can be called where no Activity is
        // at hand.
        Toast.makeText(TJZApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
 
}
