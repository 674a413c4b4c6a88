/*
 * Lists IBAN entries, each row showing a number and the IBAN string, and reuses rows through a
 * ViewHolder tag. Tapping a row's icon looks the entry up in the current IBAN repository by the
 * number stored in the icon's tag, then switches the deposit text between the entry's name and its
 * number.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvavex.android.widget.TextView;
import com.ixnolin.mobilebank.R;

import java.util.ArrayList;

import net.gartavex.objectmodel.Iban;
import net.gartavex.objectmodel.IbanRepository;
import net.gartavex.ui.EntityAdapter;

public class IbanListAdapter extends EntityAdapter<Iban> {
	static class ViewHolder {
		ImageView imgIcon;
		TextView txtDeposit;
		TextView txtIban;
	}

	/**
	 * Constructor.
	 */
	public IbanListAdapter(Context context, ArrayList<Iban> results) {
		_Inflater = LayoutInflater.from(context);
		_ArrayList = results;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = _Inflater.inflate(R.layout.adp_iban, null);
			holder = new ViewHolder();
			holder.txtDeposit = (TextView) convertView.findViewById(R.id.txtDeposit);
			holder.txtIban = (TextView) convertView.findViewById(R.id.txtIban);
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
			// A final alias for the listener; it stays tied to this row across recycling.
			final ViewHolder holderA = holder;
			// Tapping the icon toggles the deposit text between its name and number
			holder.imgIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Iban iban = IbanRepository.getCurrent().get(v.getTag().toString());
					String name = iban.getName();
					// An empty name changes nothing; otherwise text equal to the name becomes the
					// number, and any other text becomes the name.
					if (name.length() == 0) {
						;
					} else if (holderA.txtDeposit.getText().equals(name)) {
						holderA.txtDeposit.setText(iban.getNumber());
					} else {
						holderA.txtDeposit.setText(name);
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tag must hold the number for the click lookup above, and it is reset on each bind so
		// a recycled row looks up the entry it currently shows.
		holder.imgIcon.setTag(_ArrayList.get(position).getNumber());
		// Every bind restarts the deposit line from the number, dropping any name shown by an
		// earlier tap.
		holder.txtDeposit.setString(_ArrayList.get(position).getNumber());
		holder.txtIban.setString(_ArrayList.get(position).getIBAN());

		return convertView;
	}

}
