/*
 * Lists library courses and marks those not yet bought with a money icon. Tapping a row opens
 * FragmentLibrarySubjectpreview with that item's library id, in-app product id and purchase flag
 * passed as arguments. The list can be replaced later through setArrayList, which triggers a
 * redraw. The hosting context must be an ActivitySubActivity.
 */
package com.melverix.khq.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverix.khq.ActivitySubActivity;
import com.melverix.khq.R;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.fragment.FragmentLibrarySubjectpreview;
import com.melverix.khq.setters.SetterLibrary;

import java.util.ArrayList;

public class AdapterLibrary extends BaseAdapter {

	/**
	 * May be null, which getCount reports as an empty list.
	 */
	private ArrayList<SetterLibrary> listofLibsubj;
	private Context context;

	public AdapterLibrary(Context context, ArrayList<SetterLibrary> listofLibsubj) {
		this.context = context;
		this.listofLibsubj = listofLibsubj;
	}

	@Override
	public int getCount() {
		if (listofLibsubj != null) {
			return listofLibsubj.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.list_item_library, null);
			holder.textViewLibName = (TextView) convertView.findViewById(R.id.txt_item_libray_name);
			holder.imageMoney = (ImageView) convertView.findViewById(R.id.imgMoneyItemLibrary);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.textViewLibName.setText(listofLibsubj.get(position).getCourseName());
		// Only a value of 0 counts as not purchased; any other value hides the icon. Both branches
		// set visibility, so a recycled row that was hidden becomes visible again when needed.
		if (listofLibsubj.get(position).getHasPurchased() == 0) {
			holder.imageMoney.setImageResource(R.drawable.money_icon);
			holder.imageMoney.setVisibility(View.VISIBLE);
		} else {
		
			holder.imageMoney.setVisibility(View.GONE);
		}
		Fonts.getInstance().setTextViewFont(holder.textViewLibName, Fonts.MULI_300);

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs the purchase flag and library id for debugging before navigating.
				Log.d("test", "product purchased:" + listofLibsubj.get(position).getHasPurchased());
				FragmentLibrarySubjectpreview fragmentLibrarySubjectpreview = new FragmentLibrarySubjectpreview();
				Bundle bundle = new Bundle();
				Log.d("test", "lib Id:" + listofLibsubj.get(position).getLibraryID());
				// The preview fragment reads these three keys, so their spelling must stay the
				// same on both sides.
				bundle.putString("LibraryID", listofLibsubj.get(position).getLibraryID());
				bundle.putString("IN_APP_PRODUCTID", listofLibsubj.get(position).getAndroid_product_id());
				bundle.putInt("IS_PRODUCT_PURCHSED", listofLibsubj.get(position).getHasPurchased());
				fragmentLibrarySubjectpreview.setArguments(bundle);
				((ActivitySubActivity) context).replaceFragment(fragmentLibrarySubjectpreview);
			}
		});
		return convertView;
	}

	/**
	 * Replaces the data and redraws the list.
	 */
	public void setArrayList(ArrayList<SetterLibrary> listofLibsubj) {
		this.listofLibsubj = listofLibsubj;
		notifyDataSetChanged();
	}

	class Holder {
		TextView textViewLibName;
		ImageView imageMoney;

	}
}
