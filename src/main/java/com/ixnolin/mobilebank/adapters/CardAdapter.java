/*
 * Shows Card entries as rows with an icon, the card number as header and, when the card has a net
 * deposited amount, a withdrawable balance line. The icon is chosen by comparing the number's
 * first six characters with a configured prefix, and tapping it switches the header between card
 * name and number. The click handler finds the card in CardRepository by the number stored in the
 * icon's tag, which getView resets on every bind, so a recycled row's handler acts on the card it
 * now shows.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvavex.android.widget.TextView;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.utils.UiUtil;

import java.util.ArrayList;

import net.gartavex.Validator;
import net.gartavex.objectmodel.Card;
import net.gartavex.objectmodel.CardRepository;
import net.gartavex.ui.EntityAdapter;

public final class CardAdapter extends EntityAdapter<Card> {
    private Context context;

    public CardAdapter(Context context, ArrayList<Card> arrayList) {
        this.context = context;
        _Inflater = LayoutInflater.from(context);
        _ArrayList = arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Looked up on every call; it is the balance text shown when the net deposited value is
        // null.
        String mNotAvailable = context.getResources().getString(R.string.tosan_mb_not_available);
        if (convertView == null) {
            convertView = _Inflater.inflate(R.layout.adp_card, null);
            holder = new ViewHolder();
            holder.imgArrow = (ImageView) convertView.findViewById(R.id.imgArrow);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.txtHeader = (TextView) convertView.findViewById(R.id.txtHeader);

            holder.txtParamA = (TextView) convertView.findViewById(R.id.txtParamA);
            holder.txtParamB = (TextView) convertView.findViewById(R.id.txtParamB);

            // Final copy so the anonymous listener can reach this row's header.
            final ViewHolder listenerHolder = holder;

            holder.imgIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set in getView on each bind, so this is the card currently shown
                    // in the row, not the one the row was first built for.
                    Card card = CardRepository.getCurrent().get(v.getTag().toString());
                    // Cards with an empty name are never toggled. Otherwise a header showing the
                    // name switches to the number and anything else switches to the name; with
                    // name "Salary", a header showing the number becomes "Salary" and the next tap
                    // brings the number back.
                    if (card.getName().length() != 0) {
                        if (listenerHolder.txtHeader.getText().equals(card.getName())) {
                            listenerHolder.txtHeader.setText(card.getNumber());
                        } else {
                            listenerHolder.txtHeader.setText(card.getName());
                        }
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Card card = _ArrayList.get(position);
        // The arrow shows only for active cards; INVISIBLE hides it but still keeps its layout
        // space.
        if (card.isCardStatusActive()) {
            holder.imgArrow.setVisibility(View.VISIBLE);
        } else {
            holder.imgArrow.setVisibility(View.INVISIBLE);
        }

        holder.imgIcon.setTag(card.getNumber());
        holder.imgIcon.setImageDrawable(getIcon(convertView.getContext(), card));
        // The header is reset to the number on every bind, dropping any earlier switch to the
        // name.
        holder.txtHeader.setString(card.getNumber());
        // Three cases: no net deposited object leaves both balance lines blank; a net deposited
        // object whose value is null shows the label with the not-available text; otherwise the
        // decorated withdrawable amount is shown, which is a different field from the one checked.
        if (card.getNetDeposited() != null) {
            holder.txtParamA.setString(R.string.tosan_mb_balance_withdrawable);
            holder.txtParamB.setString(
                    !Validator.isNull(card.getNetDeposited().getValue()) ? Decorator.decorate(
                            card.getWithdrawable()) : mNotAvailable
            );
        } else {
            holder.txtParamA.setString("");
            holder.txtParamB.setString("");
        }
        return convertView;
    }

    /**
     * Needs a card number of at least six characters, or substring throws. A number whose first
     * six characters differ from usrConfig_issuer_card_prefix gets icon_shetab and a matching one
     * gets icon_card, both tinted with colorPrimary.
     */
    private Drawable getIcon(Context context, Card card) {
        Resources resources = context.getResources();
        String shetabPrefix = resources.getString(R.string.usrConfig_issuer_card_prefix);

        if (!card.getNumber().substring(0, 6).equals(shetabPrefix)) {
            return UiUtil.TintImage(resources.getDrawable(R.drawable.icon_shetab), resources.getColorStateList(R.color.colorPrimary));
        } else {
            return UiUtil.TintImage(resources.getDrawable(R.drawable.icon_card), resources.getColorStateList(R.color.colorPrimary));
        }
    }

    static class ViewHolder {
        ImageView imgArrow;
        ImageView imgIcon;

        TextView txtHeader;
        TextView txtParamA;
        TextView txtParamB;
    }
}
