/*
 * A plain ProgressDialog with a static factory that adds no behaviour, so show and dismiss are
 * ProgressDialog's own.
 */
package yzs.wxfenxiao.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}
}
