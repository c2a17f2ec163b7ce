/*
 * Reads this app's own versionCode from the package manager, giving 0 if the package cannot be
 * found.
 */
package yzs.wxfenxiao;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class MyApplication extends Application {

	public static int getCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			return 0;
		}
	}
}
