/*
 * Looks up a string in the application's manifest meta-data. It returns null when there is no
 * meta-data bundle, when the key is absent, or when the package lookup fails.
 */
package com.melrono.taojinzi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads a value of the application's meta-data in the manifest (e.g. the push api_key).
 */
public class ApiKeyReader {
	public static String getValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
