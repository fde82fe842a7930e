/*
 * Dialog subclass that reports touches landing outside its window to an optional listener, and
 * carries the content view, the MMBaseView and an integer view type. MMViewFactory fills these
 * fields, and MMDialogManager reads them to hide, reveal or dismiss dialogs on its stack.
 */
package com.lanravex.mmsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lanravex.mmsdk.ui.view.MMBaseView;

public class MMDialog extends Dialog {

	public interface onTouchOutsideListener {
		void onTouchOutside();
	}

	public MMDialog(@NonNull Context context) {
		super(context);
	}

	public MMDialog(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
	}

	private onTouchOutsideListener mOnTouchOutsideListener;

	private View mView;
	private MMBaseView mMMView;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each touch is tested against the window bounds first, then still handed to Dialog, so
		// the standard cancel-on-outside-touch handling keeps working alongside the listener.
		if (isOutOfBounds(getContext(), event)) {
			onTouchOutside();
		}
		return super.onTouchEvent(event);
	}

	private void onTouchOutside() {
		// When no listener has been set, outside touches are silently ignored.
		if(mOnTouchOutsideListener != null) {
			mOnTouchOutsideListener.onTouchOutside();
		}
	}
	    
	/**
	 * 判断是否越界
	 */
	private boolean isOutOfBounds(Context context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		// Coordinates are relative to the dialog window. With a slop of 16 and a decor width of
		// 600, x = 616 still counts as inside, while x = 617 or x = -17 count as outside.
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = getWindow().getDecorView();

		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	public void setView(View view) {
		mView = view;
	}

	public void setMMView(MMBaseView view) {
		mMMView = view;
	}

	public void setOnTouchOutsideListener(onTouchOutsideListener listener) {
		mOnTouchOutsideListener = listener;
	}

	public View getView() {
		return mView;
	}

	public MMBaseView getMMBaseView() { return mMMView; }

	/**
	 * Stays 0 until setViewType is called; MMDialogManager sets it only when a "webType" parameter
	 * is given.
	 */
	private int mViewType;
	public void setViewType(int type) { this.mViewType = type; }
	public int getViewType() { return mViewType; }
}
