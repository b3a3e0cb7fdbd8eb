package com.almeza.prokabadi.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.almeza.prokabadi.R;

public final class ProgressDialogBox {
	private final static String TAG = "ProgressDialogBox";
	private static final String LOADING = "Loading...";
	private static TextView messageTxtView;
	private static Button cancelBtn;
	/**
	 * the progress wheel
	 */
	private static Dialog progress;

	/**
	 * private constructor to prevent instantiation
	 */
	private ProgressDialogBox() {
	}

	/**
	 * shows the progress wheel
	 * 
	 * @param context
	 *            the current context
	 */
	public static void show(Context context) {
		show(context, null);
	}

	/**
	 * shows the progress wheel
	 * 
	 * @param context
	 *            the current context
	 * @param processCancelListener
	 *            an optional listener that is notified when the process is canceled
	 */
	public static void show(Context context, final ProcessCancelListener processCancelListener) {
		show(context, processCancelListener, LOADING);
	}

	/**
	 * shows the progress wheel
	 * 
	 * @param context
	 *            the current context
	 * @param processCancelListener
	 *            an optional listener that is notified when the process is canceled
	 * @param message
	 *            the text shown in the dialog
	 */
	public static void show(Context context, final ProcessCancelListener processCancelListener,
			String message) {
		close();
		final Handler handler = new Handler();
		progress = new Dialog(context);
		progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progress.setContentView(R.layout.cutom_progress_bar);
		progress.setCancelable(false);

		messageTxtView = (TextView) progress.findViewById(R.id.messageTxtView);
		cancelBtn = (Button) progress.findViewById(R.id.cancelBtn);
		final Button dialogCancelBtn = cancelBtn;
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (processCancelListener != null) {
					processCancelListener.processCanceled();
				}
				close();
			}
		});
		messageTxtView.setText(message);
		// if a listener was provided, link it
		if (processCancelListener != null) {

			progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					processCancelListener.processCanceled();
				}
			});
		}
		// show the dialog and reveal the cancel button after a delay
		if (progress != null) {
			synchronized (progress) {
				try {
					progress.show();
					handler.postDelayed(new Runnable() {
						public void run() {
							dialogCancelBtn.setVisibility(View.VISIBLE);
						}
					}, 9000);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * close the progress wheel
	 */
	public static void close() {
		try {
			if (progress != null) {
				synchronized (progress) {
					progress.dismiss();
					progress = null;
				}
			}
		} catch (Exception e) {
		}
	}
}
