/*
 * Builds one list row per Receipt. Each row has an icon and a border colour chosen from the first
 * destination's type, the service title as its header, and a stack of label/value rows. getView
 * picks or creates the row view and its ViewHolder. setElements then adds any destination
 * parameters before init appends the standard fields, each through addReceiptElement, which skips
 * empty values and keeps labelCounter as the next insertion index. The holder's hasElement flag
 * means the rows are built only once per inflated view, so a view is reused only for the position
 * it was built for.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvavex.android.widget.AutoResizeTextView;
import com.telvavex.android.widget.TextView;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;

import java.util.ArrayList;

import net.gartavex.Validator;
import net.gartavex.objectmodel.Receipt;
import net.gartavex.objectmodel.ReceiptDestination;
import net.gartavex.objectmodel.ReceiptDestinationParameter;
import net.gartavex.ui.EntityAdapter;

public class ReceiptAdapter extends EntityAdapter<Receipt> {
    /**
     * Kept for the string and colour lookups in init, getDestination and getBorderColor.
     */
    private Context context;

    public ReceiptAdapter(Context context, ArrayList<Receipt> list) {

        _Inflater = LayoutInflater.from(context);
        _ArrayList = list;
        this.context = context;
    }


    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A recycled view is reused only when its holder was built for this same position;
        // otherwise a fresh layout is inflated, because the label rows inside it belong to one
        // receipt and are never cleared.
        if (convertView == null || ((ViewHolder) convertView.getTag()).itemPosition != position) {

            convertView = _Inflater.inflate(R.layout.adp_receipt, null);
            holder = new ViewHolder();
            setHolder(holder, convertView, position);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Receipt receipt = _ArrayList.get(position);
        // Stays empty when there are no destinations, so every equals check in getReceiptIcon and
        // getBorderColor falls through to the bill icon and the default colour.
        String destinationType = "";
        if (receipt.getDestinations() != null && receipt.getDestinations().size() > 0) {
            destinationType = receipt.getDestinations().get(0).getType();
        }

        // Specifying icon
        holder.imgIcon.setImageResource(getReceiptIcon(destinationType));

        // Specifying header
        holder.txtHeader.setText(receipt.getServiceTitle());

        // Creating and setting elements
        if (!holder.hasElement) {
            // Only the first pass over a holder fills the rows; later calls for the same position
            // keep the rows already inside elementsHolder.
            setElements(holder, receipt);
            holder.hasElement = true;
        }

        // Color the border layer of the receipt background drawable
        LayerDrawable ld = (LayerDrawable) convertView.getResources().getDrawable(R.drawable.app_receipt_border).mutate();
        // mutate() on the previous line gives this view its own drawable state, so setColor on the
        // border layer does not recolour other rows that load the same resource.
        GradientDrawable rectangle = (GradientDrawable) ld.findDrawableByLayerId(R.id.receiptBorderColor);
        rectangle.setColor(getBorderColor(destinationType));
        convertView.setBackgroundDrawable(ld);

        return convertView;
    }

    // This method is used for initialization of holder elements
    private void setHolder(ViewHolder holder, View convertView, int position) {
        holder.txtHeader = (TextView) convertView.findViewById(R.id.txtHeader);
        holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
        holder.elementsHolder = (LinearLayout) convertView.findViewById(R.id.receiptElementsHolder);
        // hasElement false tells getView to build the rows, labelCounter 0 makes the first row go
        // in at index 0, and itemPosition is what getView compares on reuse.
        holder.hasElement = false;
        holder.labelCounter = 0;
        holder.itemPosition = position;
    }

    /**
     * Destination parameters are listed only when the receipt has exactly one destination with a
     * non-empty parameter list; they are added first, so they sit above the rows init appends.
     * With two destinations no parameter rows appear.
     */
    private void setElements(ViewHolder holder, Receipt receipt) {

        // If Destination-Parameter exists, we should add them separately
        if (receipt.getDestinations() != null && receipt.getDestinations().size() == 1 && receipt.getDestinations().get(0).getDestinationParameters() != null && receipt.getDestinations().get(0).getDestinationParameters().size() != 0) {

            for (ReceiptDestinationParameter parameter : receipt.getDestinations().get(0).getDestinationParameters()) {

                addReceiptElement(holder, parameter.getTitle(), parameter.getValue());
            }

        }

        // Running initializing method
        init(holder, receipt);

    }

    /**
     * Appends the standard fields in a fixed order: amount, transaction date, source number,
     * destination number, balance, owner name and issuer. The amount, destination, owner and
     * issuer rows need a first destination and are left out without one; any row is still dropped
     * if its value is empty.
     */
    private void init(ViewHolder holder, Receipt receipt) {

        ReceiptDestination destination = null;

        if (receipt.getDestinations() != null && receipt.getDestinations().size() > 0) {

            destination = receipt.getDestinations().get(0);
        }

        if (destination != null) {
            addReceiptElement(holder, context.getString(R.string.act_receipt_amount)
                    , Decorator.decorate(destination.getAmount(), receipt.getCurrency()));
        }

        addReceiptElement(holder, context.getString(R.string.act_receipt_transaction_date)
                , DataHelper.formatDate(receipt.getOperationDate()));

        // The source label reads card number only when the source type is exactly "CARD"; every
        // other type gets the deposit label.
        addReceiptElement(holder, context.getString(receipt.getSourceType().equals("CARD") ?
                        R.string.act_receipt_source_number_card : R.string.act_receipt_source_number_deposit)
                , receipt.getSource());

        if (destination != null) {
            // getDestination turns the type into a label, for example "IBAN" gives the IBAN number
            // label.
            addReceiptElement(holder, getDestination(destination.getType()), destination.getDestination());
        }

        addReceiptElement(holder, context.getString(R.string.act_receipt_deposit_balance)
                , Decorator.decorate(receipt.getBalance(), receipt.getCurrency()));

        if (destination != null) {
            addReceiptElement(holder, context.getString(R.string.act_receipt_destination_owner_name), destination.getOwnerName());
            addReceiptElement(holder, context.getString(R.string.act_receipt_destination_issuer), destination.getIssuer());
        }
    }

    /**
     * Null or empty values add nothing and do not advance labelCounter. For example, if the date
     * is empty, the source row takes index 1 instead of 2, so the rows stay packed with no gaps.
     */
    private void addReceiptElement(ViewHolder holder, String label, String value) {

        if (!Validator.isNullOrEmpty(value)) {

            View elementView = _Inflater.inflate(R.layout.element_receipt, null);

            // Each row is inserted at the current count, keeping insertion order. Counts 0–5
            // match a case; from the seventh row on the default case inserts at the current count.
            switch (holder.labelCounter) {

                case 0:
                    holder.elementsHolder.addView(setElementTitleValue(elementView, label, value), 0);
                    break;
                case 1:
                    holder.elementsHolder.addView(setElementTitleValue(elementView, label, value), 1);
                    break;
                case 2:
                    holder.elementsHolder.addView(setElementTitleValue(elementView, label, value), 2);
                    break;
                case 3:
                    holder.elementsHolder.addView(setElementTitleValue(elementView, label, value), 3);
                    break;
                case 4:
                    holder.elementsHolder.addView(setElementTitleValue(elementView, label, value), 4);
                    break;
                case 5:
                    holder.elementsHolder.addView(setElementTitleValue(elementView, label, value), 5);
                    break;
                default:
                    holder.elementsHolder.addView(setElementTitleValue(elementView, label, value), holder.labelCounter);
                    break;

            }

            // Advanced only after a row is really added, so it always equals the number of rows
            // this method has placed in elementsHolder.
            holder.labelCounter++;
        }
    }

    /**
     * Fills the title and value views of an inflated element row and returns that same view, so it
     * can go straight into addView.
     */
    private View setElementTitleValue(View element, String label, String value) {

        TextView txtTitle = (TextView) element.findViewById(R.id.elementTitle);
        AutoResizeTextView txtDestination = (AutoResizeTextView) element.findViewById(R.id.elementValue);

        txtTitle.setText(label);
        txtDestination.setText(value);

        return element;
    }

    /**
     * Matches exact type strings; any other type, including the empty string, gets the generic
     * destination-number label.
     */
    private String getDestination(String destinationType) {
        String destinationTitle;

        if (destinationType.equals("CARD")) {
            destinationTitle = context.getString(R.string.act_receipt_destination_number_card);
        } else if (destinationType.equals("DEPOSIT")) {
            destinationTitle = context.getString(R.string.act_receipt_destination_number_deposit);
        } else if (destinationType.equals("IBAN")) {
            destinationTitle = context.getString(R.string.act_receipt_destination_number_iban);
        } else if (destinationType.equals("LOAN")) {
            destinationTitle = context.getString(R.string.act_receipt_destination_number_loan);
        } else {
            destinationTitle = context.getString(R.string.act_receipt_destination_number);
        }

        return destinationTitle;
    }

    /**
     * Groups the types: DEPOSIT, CARD and IBAN get the transfer icon; THIRDPARTY, PAYMENT_SERVICE
     * and MERCHANT get the wallet; LOAN gets the loan icon; anything else gets the bill.
     */
    private int getReceiptIcon(String destinationType) {
        int iconId;

        if (destinationType.equals("DEPOSIT") || destinationType.equals("CARD") || destinationType.equals("IBAN")) {
            iconId = R.drawable.ico_receipt_transfer;
        } else if (destinationType.equals("THIRDPARTY") || destinationType.equals("PAYMENT_SERVICE") || destinationType.equals("MERCHANT")) {
            iconId = R.drawable.ico_receipt_wallet;
        } else if (destinationType.equals("LOAN")) {
            iconId = R.drawable.ico_receipt_loan;
        } else {
            iconId = R.drawable.ico_receipt_bill;
        }

        return iconId;
    }

    /**
     * Uses the same three groups and fallback as getReceiptIcon, so a type's icon and border
     * colour always correspond.
     */
    private int getBorderColor(String destinationType) {
        int color;

        if (destinationType.equals("DEPOSIT") || destinationType.equals("CARD") || destinationType.equals("IBAN")) {
            color = context.getResources().getColor(R.color.receipt_border_color_transfer);
        } else if (destinationType.equals("THIRDPARTY") || destinationType.equals("PAYMENT_SERVICE") || destinationType.equals("MERCHANT")) {
            color = context.getResources().getColor(R.color.receipt_border_color_payment);
        } else if (destinationType.equals("LOAN")) {
            color = context.getResources().getColor(R.color.receipt_border_color_loan);
        } else {
            color = context.getResources().getColor(R.color.receipt_border_color_default);
        }

        return color;
    }

    /**
     * Per-view state: hasElement and labelCounter track the rows built into elementsHolder, and
     * itemPosition records which list position this view was built for.
     */
    static class ViewHolder {
        ImageView imgIcon;
        TextView txtHeader;
        LinearLayout elementsHolder;
        boolean hasElement;
        int labelCounter;
        int itemPosition;
    }
}
