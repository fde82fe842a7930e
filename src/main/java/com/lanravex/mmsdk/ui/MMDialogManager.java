/*
 * Singleton that keeps a stack of MMDialog windows, with the last element on top. showDialog
 * builds a dialog through MMViewFactory, hides the current top (onInvisible plus INVISIBLE),
 * pushes the new dialog and shows it. The close methods dismiss dialogs and, when the top is
 * removed, reveal the new top and refresh it if it is a web view. For the wait-pay type, a
 * background task coordinates with MMWebPayLogic's static flags to make the dialog closable after
 * five seconds.
 */
package com.lanravex.mmsdk.ui;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.logic.web.MMWebPayLogic;
import com.lanravex.mmsdk.ui.view.MMBaseView;
import com.lanravex.mmsdk.ui.view.MMWebView;
import com.lanravex.mmsdk.utils.MMLog;
import com.lanravex.mmsdk.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

public class MMDialogManager {
	private volatile static MMDialogManager mInstance;
	private List<MMDialog> dialogStack = new ArrayList<>();

	private MMDialogManager() {
	}

	/**
	 * Double-checked locking over a volatile field, so concurrent first calls create only one
	 * instance.
	 */
	public static MMDialogManager getInstance() {
		if(mInstance == null) {
			synchronized (MMDialogManager.class) {
				if(mInstance == null) {
					mInstance = new MMDialogManager();
				}
			}
		}
		return mInstance;
	} 

	/**
	 * Only drops the singleton reference; dialogs still on the stack are not dismissed, and the
	 * next getInstance call starts with a new, empty stack.
	 */
	public void clear() {
		mInstance = null;
	}
	
	
	public void showDialog(int type, HashMap<String, String> params) {

		// Records the requested type even when createView returns null and nothing is shown.
		viewType = type;

		final MMDialog finalDialog = MMViewFactory.createView(MMContext.getGameActivity(), type, params);
		if (finalDialog == null) {
			return;
		}

		MMBaseView view = finalDialog.getMMBaseView();

		if (null != params.get("webType")) {
			// A non-numeric "webType" throws NumberFormatException here, before any dialog is
			// hidden or pushed.
			finalDialog.setViewType(Integer.parseInt(params.get("webType")));
		}

		if (dialogStack.size() > 0) {
			MMDialog dialog = dialogStack.get(dialogStack.size() - 1); 
			dialog.getMMBaseView().onInvisible();
			dialog.getView().setVisibility(View.INVISIBLE);
		}
		// The dialog is pushed before show() is attempted, so a dialog whose show() throws still
		// remains on the stack.
		dialogStack.add(finalDialog);
		try {
			view.onShow();
			finalDialog.show();
		} catch (Exception e) {
			MMLog.isExceptionInfo(e);
		}
		// The dialog starts uncancelable; only the wait-pay task below can later re-enable
		// back-key and outside-touch closing.
		finalDialog.setCancelable(false);

		// 等待支付页面5秒后未调起支付则允许关闭
		if(MMViewFactory.view_Type_wait_pay == type) {
			// Resets both pay flags, then waits 5000 ms off the caller's thread. The flag is
			// checked while holding the lock on MMWebPayLogic.class: if isCallPay became true
			// during the wait, the dialog stays locked. Otherwise the first back press (repeat
			// count 0) or an outside touch sets isClosePay and closes every dialog.
			ThreadUtil.execute(new TimerTask() {
				@Override
				public void run() {
					MMWebPayLogic.isClosePay = false;
					MMWebPayLogic.isCallPay = false;
					SystemClock.sleep(5000);
					synchronized (MMWebPayLogic.class) {
						if(MMWebPayLogic.isCallPay) {
							return;
						}
						finalDialog.setCancelable(true);
						finalDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
									MMWebPayLogic.isClosePay = true;
									closeAllDialog();
									return true;
								}
								return false;
							}
						});
						finalDialog.setOnTouchOutsideListener(new MMDialog.onTouchOutsideListener() {
							@Override
							public void onTouchOutside() {
								MMWebPayLogic.isClosePay = true;
								closeAllDialog();
							}
						});
						finalDialog.setCanceledOnTouchOutside(true);
					}
				}});
		}
	}
	
	public void closeDialog() {
		// Does nothing when the stack is empty; the second check then also fails.
		if (dialogStack.size() > 0) {
			MMDialog dialog = dialogStack.get(dialogStack.size() - 1);
			dialogStack.remove(dialog);
			try {
				dialog.getMMBaseView().onDismiss();
				dialog.dismiss();
			} catch(Exception e) {
				MMLog.isExceptionInfo(e);
			}
		}
		if (dialogStack.size() > 0) {
			MMDialog dialog = dialogStack.get(dialogStack.size() - 1);
			dialog.getView().setVisibility(View.VISIBLE);
			dialog.getMMBaseView().onVisible();

			MMBaseView mView = dialog.getMMBaseView();

			// A revealed web view also gets upDataPage() called, so its page is refreshed when it
			// becomes the top again.
			if (mView instanceof MMWebView) {
				((MMWebView) mView).mjsInteractive.upDataPage();
			}

		}
	}
	
	public void closeAllDialog() {
		// Dismisses from bottom to top; an exception on one dialog is logged and the loop
		// continues, and the stack is emptied afterwards either way.
		for(MMDialog dialog : dialogStack) {
			try {
				dialog.getMMBaseView().onDismiss();
				dialog.dismiss();
			} catch(Exception e) {
				MMLog.isExceptionInfo(e);
			}
		}
		dialogStack.clear();
	}

	public void closeBeforeDialog() {
		// Requires a non-empty stack, otherwise get(-1) throws IndexOutOfBoundsException. The top
		// dialog is kept as the only entry and stays visible, while everything beneath it is
		// dismissed.
		MMDialog addDialog = dialogStack.get(dialogStack.size() - 1);
		dialogStack.remove(addDialog);
		for(MMDialog dialog : dialogStack) {
			try {
				dialog.getMMBaseView().onDismiss();
				dialog.dismiss();
			} catch(Exception e) {
				MMLog.isExceptionInfo(e);
			}
		}
		dialogStack.clear();
		dialogStack.add(addDialog);
	}

	public void closeIndexDialog(int index) {
		// Index 0 is the bottom of the stack, and out-of-range indexes are ignored. Only removing
		// the top reveals another dialog; with three dialogs, closing index 1 leaves the visible
		// top untouched.
		if (index > dialogStack.size() - 1 || index < 0) {
			return;
		}
		boolean isLast = false;
		if (index == dialogStack.size() - 1) {
			isLast = true;
		}
		MMDialog dialog = dialogStack.get(index);
		dialogStack.remove(dialog);
		try {
			dialog.getMMBaseView().onDismiss();
			dialog.dismiss();
		} catch(Exception e) {
			MMLog.isExceptionInfo(e);
		}
		if (isLast && dialogStack.size() > 0) {
			MMDialog dial = dialogStack.get(dialogStack.size() - 1);
			dial.getView().setVisibility(View.VISIBLE);
			dial.getMMBaseView().onVisible();

			MMBaseView mmView = dial.getMMBaseView();
			if (mmView instanceof MMWebView) {
				((MMWebView)mmView).mjsInteractive.upDataPage();
			}
		}
	}

	/**
	 * Returns the last type passed to showDialog, not the type of the dialog currently on top.
	 */
	public int getViewType() {
		return viewType;
	}

	private int viewType;
	/**
	 * Returns the live list itself, so any changes a caller makes alter the manager's stack.
	 */
	public List<MMDialog> getArrayList() {
		return dialogStack;
	}
}
