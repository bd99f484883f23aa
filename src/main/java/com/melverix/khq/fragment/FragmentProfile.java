package com.melverix.khq.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melverix.khq.ActitvityProfileSetUp;
import com.melverix.khq.R;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.pref.Pref;

/**
 * The signed-in user's name and e-mail, as kept in Pref, with a button to the profile form that
 * changes them. The values are read again each time the screen is shown, so a change made in the
 * form appears on return.
 */
public class FragmentProfile extends Fragment implements View.OnClickListener {
	Activity m_activity;
	private TextView txtTitle, txtName, txtEmail, txtEdit;

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		this.m_activity = act;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_profile, container,
				false);
		txtTitle = (TextView) rootView.findViewById(R.id.txtProfileTitle);
		txtName = (TextView) rootView.findViewById(R.id.txtProfileName);
		txtEmail = (TextView) rootView.findViewById(R.id.txtProfileEmail);
		txtEdit = (TextView) rootView.findViewById(R.id.txtProfileEdit);
		Fonts.getInstance().setTextViewFont(txtTitle, Fonts.OSWALD_BOLD);
		Fonts.getInstance().setTextViewFont(txtName, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtEmail, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtEdit, Fonts.OSWALD_LIGHT);
		txtEdit.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		Pref pref = Pref.getInstance(m_activity);
		txtName.setText((pref.getFirstName() + " " + pref.getLastName()).trim());
		txtEmail.setText(pref.getEmailID());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtProfileEdit:
			startActivity(new Intent(m_activity, ActitvityProfileSetUp.class));
			break;
		}
	}
}
