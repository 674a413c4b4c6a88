/*
 * Binds a list of currency rates to list rows, one row per rate, and reuses inflated rows through
 * a ViewHolder kept in the row's tag. Each row shows the currency code when the app language is
 * English and the currency description otherwise. It then shows either a message for a missing or
 * zero selling price, or the formatted price with its update date and a visible arrow. Prices are
 * formatted with the currency stored under the code "IRR" in the current currency repository, not
 * with the rate's own currency.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvavex.Language;
import com.telvavex.android.widget.TextView;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.gartavex.Validator;
import net.gartavex.objectmodel.Currency;
import net.gartavex.objectmodel.CurrencyRate;
import net.gartavex.objectmodel.CurrencyRepository;
import net.gartavex.ui.EntityAdapter;

public final class CurrencyRateAdapter extends EntityAdapter<CurrencyRate> {
	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups; it is stored
	 * as the row view's tag.
	 */
	static class ViewHolder {
		ImageView imgArrow;
		TextView txtSellingPrice;
		TextView txtText;
		TextView txtUpdatedAt;
	}

	/**
	 * Constructor.
	 */
	public CurrencyRateAdapter(final Context context, final ArrayList<CurrencyRate> arrList) {
		// The inflater and list are fields inherited from EntityAdapter; the list is held rather
		// than copied, so rows show whatever it contains when getView runs.
		_Inflater = LayoutInflater.from(context);
		_ArrayList = arrList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the row's root layout parameters are not resolved
			// against the list.
			convertView = _Inflater.inflate(R.layout.adp_currencyrate, null);
			holder = new ViewHolder();
			holder.txtText = (TextView) convertView.findViewById(R.id.txtText);
			holder.txtSellingPrice = (TextView) convertView.findViewById(R.id.txtSellingPrice);
			holder.txtUpdatedAt = (TextView) convertView.findViewById(R.id.txtUpdatedAt);
			holder.imgArrow = (ImageView) convertView.findViewById(R.id.imgArrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Looked up on every bind; this currency, not the rate's own, is what the price is
		// formatted with below.
		Currency c = CurrencyRepository.getCurrent().get("IRR");
		CurrencyRate cr = _ArrayList.get(position);
		String temp;
		Resources res = convertView.getContext().getResources();

		holder.txtText.setString(AppConfig.getLanguage() == Language.English ? cr.getCurrency().getCode() : cr
				.getCurrency().getDescription());
		// Each of the three branches sets the price text, the date text and the arrow visibility,
		// so a recycled row never keeps values from its previous position; a null price gets one
		// message and a zero price another.
		if (Validator.isNull(cr.getSellingPrice())) {
			holder.txtSellingPrice.setString(res.getString(R.string.tosan_mb_adapter_currencyRate_e));
			holder.txtUpdatedAt.setString("");
			holder.imgArrow.setVisibility(View.INVISIBLE);
		} else if (cr.getSellingPrice().compareTo(BigDecimal.ZERO) == 0) {
			holder.txtSellingPrice.setString(res.getString(R.string.tosan_mb_adapter_currencyRate_d));
			holder.txtUpdatedAt.setString("");
			holder.imgArrow.setVisibility(View.INVISIBLE);
		} else {
			// The title string goes to Decorator together with the price and the currency looked
			// up above.
			temp = res.getString(R.string.tosan_mb_currency_rate_selling_title);
			temp = Decorator.decorate(temp, cr.getSellingPrice(), c);
			holder.txtSellingPrice.setString(temp);
			holder.txtUpdatedAt.setString(DataHelper.formatDate(cr.getUpdatedAt()));
			holder.imgArrow.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
