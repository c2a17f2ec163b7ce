/*
 * A drop-down menu shown under an anchor view. Each added item becomes a TextView row in a
 * vertical list. A tap on a row dismisses the popup and reports the item and its index to the
 * single registered listener.
 */
package yzs.wxfenxiao.widget.TitleMenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class TitlePopup extends PopupWindow {
	private final LinearLayout mItems;
	private OnItemOnClickListener mItemOnClickListener;

	public TitlePopup(Context context, int width, int height) {
		super(new LinearLayout(context), width, height);
		mItems = (LinearLayout) getContentView();
		mItems.setOrientation(LinearLayout.VERTICAL);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// With a background drawable set, focus lets the popup take key events such as back and
		// close on a tap outside it.
		setFocusable(true);
	}

	public void addAction(final ActionItem action) {
		// The index is the row count before adding, so rows are numbered 0, 1, 2 in the order they
		// are added.
		final int position = mItems.getChildCount();
		TextView item = new TextView(mItems.getContext());
		item.setText(action.mTitle);
		item.setCompoundDrawablesWithIntrinsicBounds(action.mDrawable, null, null, null);
		// Padding is in pixels: 16 left, top and bottom, 32 right.
		item.setPadding(16, 16, 32, 16);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The listener is read at tap time, so setItemOnClickListener must have been
				// called before any row is tapped.
				mItemOnClickListener.onItemClick(action, position);
			}
		});
		mItems.addView(item);
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		mItemOnClickListener = onItemOnClickListener;
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}
}
