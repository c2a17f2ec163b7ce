/*
 * A menu entry whose title text and icon are looked up from resource ids once, when it is built.
 */
package yzs.wxfenxiao.widget.TitleMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
	public final Drawable mDrawable;
	public final CharSequence mTitle;

	public ActionItem(Context context, int titleId, int drawableId) {
		mTitle = context.getText(titleId);
		mDrawable = context.getResources().getDrawable(drawableId);
	}
}
