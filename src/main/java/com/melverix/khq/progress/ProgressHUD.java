/*
 * Shows a small, centered modal dialog with an animated spinner and an optional message, built by
 * the static show method from the progress_hud layout and the ProgressHUD style. show sets the
 * content, message, cancel behaviour and a light dim, then displays the dialog. The spinner
 * animation starts whenever the window gains or loses focus, and setMessage can change the text
 * later.
 */
package com.melverix.khq.progress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverix.khq.R;

public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context) {
		super(context);
	}

	public ProgressHUD(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Expects the layout set in show to contain spinnerImageView with an AnimationDrawable
		// background; otherwise the cast or the start call fails.
		ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
		AnimationDrawable spinner = (AnimationDrawable) imageView
				.getBackground();
		spinner.start();
	}

	public void setMessage(CharSequence message) {
		// A null or empty message changes nothing, so a hidden message stays hidden and any
		// earlier text stays shown.
		if (message != null && message.length() > 0) {
			findViewById(R.id.message).setVisibility(View.VISIBLE);
			TextView txt = (TextView) findViewById(R.id.message);
			txt.setText(message);
			txt.invalidate();
		}
	}

	public static ProgressHUD show(Context context, CharSequence message,boolean indeterminate,boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
		dialog.setTitle("");
		dialog.setContentView(R.layout.progress_hud);
		if (message == null || message.length() == 0) {
			dialog.findViewById(R.id.message).setVisibility(View.GONE);
		} else {
			TextView txt = (TextView) dialog.findViewById(R.id.message);
			txt.setText(message);
		}
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// A dim of 0.2 keeps the screen behind the dialog mostly visible.
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);
		// If showing throws, the dialog is dismissed but still returned, so callers may get a
		// dialog that is not on screen.
		try {
			dialog.show();
		} catch (Exception e) {
			dialog.dismiss();
		}
		return dialog;
	}
}
