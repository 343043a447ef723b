/*
 * Returns the app's own version name from the package manager. If the package lookup fails, it
 * prints the stack trace and returns an empty string.
 */
package isy.ae.parts;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * マニフェストのバージョン名を取得する
 */
public class GetVersionClass {
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
