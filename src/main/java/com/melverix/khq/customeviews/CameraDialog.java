/*
 * Builds a dialog with no title whose content is a column of three full-width buttons, made in the
 * order Facebook, Twitter, E-mail and all set in the same font. The dialog decides nothing about
 * sharing: each setter only attaches a click listener to its button, so a button does nothing
 * until its setter has been called.
 */
package com.melverix.khq.customeviews;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melverix.khq.fonts.Fonts;

/**
 * The share dialog of a result: one button for each way to share it. The caller sets what each
 * button does once the dialog is shown.
 */
public class CameraDialog extends Dialog {

	private Button btnFacebook, btnTwitter, btnEmail;

	public CameraDialog(Context context) {
		super(context);
		// Android requires this before setContentView, which comes after the buttons are built.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		btnFacebook = addButton(layout, "Facebook");
		btnTwitter = addButton(layout, "Twitter");
		btnEmail = addButton(layout, "E-mail");
		setContentView(layout);
	}

	private Button addButton(LinearLayout layout, String text) {
		Button button = new Button(getContext());
		button.setText(text);
		Fonts.getInstance().setTextViewFont(button, Fonts.OSWALD_LIGHT);
		// Each button takes the full width of the column and only the height its text needs.
		layout.addView(button, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return button;
	}

	public void setOnFacebookClickListner(View.OnClickListener listener) {
		btnFacebook.setOnClickListener(listener);
	}

	public void setOnTwitterClickListner(View.OnClickListener listener) {
		btnTwitter.setOnClickListener(listener);
	}

	public void setOnEmailClickListner(View.OnClickListener listener) {
		btnEmail.setOnClickListener(listener);
	}
}
