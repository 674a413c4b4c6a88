/*
 * Binds statement records to list rows, reusing each inflated row through a holder stored in its
 * tag. getView inflates the row once and caches its four views. On every call it fills them from
 * the Statement at that position: an up or down icon and a credit or debit title chosen by the
 * sign of the change amount, the committed date, and a withdrawable-balance line. That balance
 * line is built with ColoredStringBuilder so only the number carries a color span, and its word
 * order follows the reversed-phrase setting. The constructor sets inflater and items, which every
 * later getView call reads.
 */
package com.ixnolin.mb.adapter;

import app.core.adapter.BaseListAdapter;

import app.payment.Currency;
import app.payment.Statement;

import com.telvavex.Language;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.font.FontHelper;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.ColoredStringBuilder;
import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Statements list adapter.
 */
public final class AccountAdapter extends BaseListAdapter {

    /**
     * Keeps the passed list as the row source; items are read by index and cast to Statement, so
     * every displayed element must be a Statement.
     */
    public AccountAdapter(Context context, ArrayList data) {
        inflater = LayoutInflater.from(context);
        items = data;
    }

    /**
     * Builds rows in statements list.
     */
    public final View getView(final int position, View convertView,
            ViewGroup parent) {
        final AccountViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once; a recycled row already carries its holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.statement_item, null);
            holder = new AccountViewHolder();
            holder.iconView = (ImageView) convertView
                    .findViewById(ViewIds.img_icon);
            holder.titleText = (TextView) convertView.findViewById(ViewIds.txt_header);
            holder.subtitleText = (TextView) convertView
                    .findViewById(ViewIds.txt_subtitle);
            holder.amountText = (TextView) convertView
                    .findViewById(ViewIds.txt_value);

            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }

        Statement statement = (Statement) items.get(position);
        Currency currency = statement.getAccount().getCurrency();
        final Resources resources = convertView.getResources();
        // A change amount of exactly zero is not greater than zero, so it gets the decrease icon,
        // and the same test below picks the debit label; for example 0 and -500 both count as
        // debit.
        int icon =
                statement.getChangeAmount().doubleValue() > 0.0 ? DrawableIds.ic_amount_increase : DrawableIds.ic_amount_decrease;
        holder.iconView.setBackgroundResource(icon);
        holder.subtitleText.setTextValue(ValueFormatter
                .formatDate(statement.getCommittedAt()));

        String direction =
                resources.getString(statement.getChangeAmount().doubleValue() > 0.0 ? ResourceIds3.statement_credit
                        : ResourceIds3.statement_debit);
        // The absolute value is formatted because the direction word already carries the sign, so
        // -500 is shown as a debit of 500.
        String fixedAmount =
                CurrencyFormatter.formatAmountWithCurrency(direction,
                        statement.getChangeAmount().abs(), currency);
        holder.titleText.setTextValue(fixedAmount);

        String withdrawableUnit = resources.getString(ResourceIds3.withdrawable_label);
        final BigDecimal balanceAmount = statement.getWithdrawable();
        final TextView textview = holder.amountText;
        final ColoredStringBuilder styles = new ColoredStringBuilder();
        String formattedBalance =
                ValueFormatter.formatAmount(balanceAmount);
        String cy;

        // Persian uses the currency description as the unit; every other language uses the
        // currency name.
        if (AppSettings.getLanguage() == Language.Persian) {
            cy = currency.getDescription();
        } else {
            cy = currency.getName();
        }


        // Both branches emit the same three parts separated by single spaces, only mirrored: unit,
        // amount, label when reversed, and label, amount, unit otherwise; only the amount gets the
        // opaque black span.
        if (AppSettings.isAlphanumericPhraseReversed()) {
            styles.append(FontHelper.fixText(cy)).append(" ");
            styles.appendColored(
                    FontHelper.fixText(formattedBalance),
                    android.graphics.Color.argb(255, 0, 0, 0)).append(" ");
            styles.append(FontHelper.fixText(withdrawableUnit));
        } else {
            styles.append(FontHelper.fixText(withdrawableUnit)).append(" ");
            styles.appendColored(
                    FontHelper.fixText(formattedBalance),
                    android.graphics.Color.argb(255, 0, 0, 0)).append(" ");
            styles.append(FontHelper.fixText(cy));
        }
        textview.setText(styles);
        // The typeface is set on every bind, recycled rows included.
        final Typeface face =
                FontHelper.getTypeface(textview.getContext());
        textview.setTypeface(face);

        return convertView;
    }
}
