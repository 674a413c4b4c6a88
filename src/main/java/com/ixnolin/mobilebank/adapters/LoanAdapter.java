/*
 * Shows loans as rows holding a tinted loan icon, a header, the translated status and the
 * decorated loan amount, reusing rows through a ViewHolder tag. The header shows the loan's name,
 * or its number when the name is empty. Tapping the icon looks the loan up by the number in the
 * icon's tag and switches the header between name and number. The arrow is visible only for loans
 * that have details available or are owned by the client.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvavex.android.widget.TextView;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.helpers.Translator;
import com.ixnolin.mobilebank.utils.UiUtil;

import java.util.ArrayList;

import net.gartavex.objectmodel.Loan;
import net.gartavex.objectmodel.LoanRepository;
import net.gartavex.objectmodel.Ownership;
import net.gartavex.ui.EntityAdapter;

public final class LoanAdapter extends EntityAdapter<Loan> {
	static class ViewHolder {
		ImageView imgArrow;
		ImageView imgIcon;
		TextView txtHeader;
		TextView txtParamA;
		TextView txtParamB;
	}

	/**
	 * Source of the primary colour used to tint the loan icon.
	 */
	private Context context;

	/**
	 * Constructor.
	 */
	public LoanAdapter(Context context, ArrayList<Loan> arrList) {
		this.context = context;
		_Inflater = LayoutInflater.from(context);
		_ArrayList = arrList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = _Inflater.inflate(R.layout.adp_loan, null);
			holder = new ViewHolder();
			holder.imgArrow = (ImageView) convertView.findViewById(R.id.imgArrow);
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
			holder.txtHeader = (TextView) convertView.findViewById(R.id.txtHeader);
			holder.txtParamA = (TextView) convertView.findViewById(R.id.txtParamA);
			holder.txtParamB = (TextView) convertView.findViewById(R.id.txtParamB);
			// A final alias so the listener can reach this row's header; it stays bound to the row
			// when the row is recycled.
			final ViewHolder holderA = holder;
			// Tapping the icon toggles the header between the loan's name and number
			holder.imgIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Loan loan = LoanRepository.getCurrent().get(v.getTag().toString());
					String name = loan.getName();
					// An empty name changes nothing; for a loan named N with number K, header text
					// N becomes K, and any other text becomes N.
					if (name.length() == 0) ;
					else if (holderA.txtHeader.getText().equals(name))
						holderA.txtHeader.setText(loan.getNumber());
					else
						holderA.txtHeader.setText(name);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String temp;
		Loan loan = _ArrayList.get(position);

		// Both branches set the visibility, so a recycled row is reset.
		if (loan.isDetailAvailable() || loan.getOwnership().equals(Ownership.Client)) {
			holder.imgArrow.setVisibility(View.VISIBLE);
		} else {
			holder.imgArrow.setVisibility(View.INVISIBLE);
		}
		// Set on every bind so the icon's click handler finds the loan now shown.
		holder.imgIcon.setTag(loan.getNumber());
		holder.imgIcon.setImageDrawable(UiUtil.TintImage(convertView.getResources().getDrawable(R.drawable.icon_loan),
				this.context.getResources().getColorStateList(R.color.colorPrimary)));
		// Binding always restarts from the name (or the number when the name is empty), discarding
		// any value shown by an earlier tap.
		holder.txtHeader.setString(loan.getName().length() == 0 ? loan.getNumber() : loan.getName());
		holder.txtParamA.setString(Translator.TranslateLoanStatus(convertView.getContext(), loan.getStatus()));

		temp = convertView.getContext().getResources().getString(R.string.tosan_mb_loan_amount);
		// Reads the same list element as loan; the amount string and the true flag go to Decorator
		// together with the title string.
		temp = Decorator.decorate(temp, _ArrayList.get(position).getAmount(), true);
		holder.txtParamB.setString(temp);

		return convertView;
	}
}
