/*
 * Lists Currency entries with a localized name, the code and a preferred checkbox whose clicks are
 * written back. The name is the English name when AppConfig's language is English and the
 * description otherwise, and is then passed through Persianizer. The checkbox tag holds the
 * currency code, refreshed on every bind. The click handler looks the currency up in
 * CurrencyRepository by that code, sets its preferred flag from the box and calls saveChanges.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvavex.Language;
import com.telvavex.ui.persia.Persianizer;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.R;

import java.util.ArrayList;

import net.gartavex.objectmodel.Currency;
import net.gartavex.objectmodel.CurrencyRepository;
import net.gartavex.ui.EntityAdapter;

public final class CurrencyAdapter extends EntityAdapter<Currency> {
    public CurrencyAdapter(Context context, ArrayList<Currency> arrayList) {
        _Inflater = LayoutInflater.from(context);
        _ArrayList = arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = _Inflater.inflate(R.layout.adp_currency, null);
            holder = new ViewHolder();
            holder.txtText = (TextView) convertView.findViewById(R.id.txtText);
            holder.txtCode = (TextView) convertView.findViewById(R.id.txtCode);
            holder.cbxIsPrefered = (CheckBox) convertView.findViewById(R.id.cbxIsPrefered);
            // Registered once per inflated row; it reads the code from the tag at click time, so
            // on a recycled row it acts on the currency now shown.
            holder.cbxIsPrefered.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Currency currency = CurrencyRepository.getCurrent().get(v.getTag().toString());
                    currency.setPreferred(((CheckBox) v).isChecked());
                    currency.saveChanges();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtText.setText(AppConfig.getLanguage() == Language.English ?
                _ArrayList.get(position).getName() : _ArrayList.get(position).getDescription());
        Persianizer.persianize(convertView.getContext(), holder.txtText);
        holder.txtCode.setText(_ArrayList.get(position).getCode());
        // setChecked does not fire the OnClickListener, so binding a row never saves anything;
        // only a user's click does.
        holder.cbxIsPrefered.setChecked(_ArrayList.get(position).isPreferred());
        holder.cbxIsPrefered.setTag(_ArrayList.get(position).getCode());

        return convertView;
    }

    static class ViewHolder {
        TextView txtText;
        TextView txtCode;
        CheckBox cbxIsPrefered;
    }
}
