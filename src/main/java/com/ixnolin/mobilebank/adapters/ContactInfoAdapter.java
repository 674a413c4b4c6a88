/*
 * Lists Contact entries, each row showing the contact's full name and one clickable entry for
 * every ContactInfo with a non-empty value. Tapping an entry passes its value to the ContactsList
 * given to the constructor through returnResult. Entry views are added to a row only once, tracked
 * by the holder's hasElement flag, so each row is tied to one list position. A recycled row built
 * for another position is discarded and a new one inflated in its place.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvavex.android.widget.TextView;
import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.viewers.ContactsList;

import java.util.ArrayList;
import java.util.Locale;

import net.gartavex.Validator;
import net.gartavex.objectmodel.Contact;
import net.gartavex.objectmodel.ContactInfo;
import net.gartavex.ui.EntityAdapter;

public class ContactInfoAdapter extends EntityAdapter<Contact> {
    private Context context;
    private ContactsList parentContactList;
    private Locale locale;

    public ContactInfoAdapter(Context context, ArrayList<Contact> arrayList, ContactsList clist) {
        this._Inflater = LayoutInflater.from(context);
        this._ArrayList = arrayList;
        this.context = context;

        // Read once here, so a later change of the base locale is not seen by this adapter.
        locale = App.getCurrent().getBaseContext().getResources().getConfiguration().locale;
        this.parentContactList = clist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = _Inflater.inflate(R.layout.adp_contact_info_item, null);
            holder = new ViewHolder();
            setHolder(holder, convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Reuse works only for the same position, because the entry views setElements added
            // stay in the row; reusing another position's row would show that contact's entries.
            if (holder.itemPosition != position) {
                convertView = _Inflater.inflate(R.layout.adp_contact_info_item, null);
                holder = new ViewHolder();
                setHolder(holder, convertView, position);
                convertView.setTag(holder);
            }
        }

        Contact contact = _ArrayList.get(position);
        // The name is set on every call, while entries are built only the first time a holder is
        // bound.
        holder.txtHeader.setText(this.getContactFullName(contact));
        if (!holder.hasElement) {
            setElements(holder, contact);
            holder.hasElement = true;
        }

        return convertView;
    }

    /**
     * Only a locale equal to plain "fr", with no country or variant, uses the native name fields;
     * all others use the foreign ones. Trimmed parts are joined by one space, so " Ana " and
     * "Diaz" give "Ana Diaz", and an empty last name leaves a trailing space.
     */
    private String getContactFullName(Contact contact) {
        String name;

        /*  if locale is fa use get name and lastName*/
        if (locale.equals(new Locale("fr"))) {
            name = contact.get_name().trim() + " " + contact.get_lastName().trim();
        } else {
            name = contact.get_foreignName().trim() + " " + contact.get_foreignLastName().trim();
        }
        return name;
    }


    /**
     * Clears hasElement and records the position the row is built for, which getView compares when
     * the row comes back for reuse.
     */
    private void setHolder(ViewHolder holder, View convertView, int position) {
        holder.txtHeader = (TextView) convertView.findViewById(R.id.txtHeader);
        holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
        holder.elementsHolder = (LinearLayout) convertView.findViewById(R.id.contactInfoElementsHolder);
        holder.hasElement = false;
        holder.itemPosition = position;
    }

    /**
     * The index rises for every ContactInfo, even ones addContactInfoElement skips for an empty
     * value, and is passed on as the child index in the layout.
     */
    private void setElements(ViewHolder holder, Contact contact) {
        int positionIndex = 0;
        for (ContactInfo contactInfo : contact.getContactInfos()) {
            this.addContactInfoElement(holder, contactInfo.get_title(), contactInfo.get_value(), positionIndex);
            positionIndex++;
        }
    }

    private void addContactInfoElement(ViewHolder holder, String title, String value, int positionIndex) {
        // A null or empty value adds no entry at all.
        if (Validator.isNullOrEmpty(value)) {
            return;
        }

        View elementHolder = _Inflater.inflate(R.layout.element_contact_info, null);
        // Each entry gets its own listener holding its value, so a tap returns exactly that value.
        elementHolder.setOnClickListener(new CustomOnclickListener(value));

        elementHolder = setElementTitleValue(elementHolder, title, value);
        holder.elementsHolder.addView(elementHolder, positionIndex);
    }

    private View setElementTitleValue(View elementHolder, String title, String value) {
        TextView txtTitle = (TextView) elementHolder.findViewById(R.id.elementTitle);
        txtTitle.setText(title);

        TextView txtValue = (TextView) elementHolder.findViewById(R.id.elementValue);
        txtValue.setText(value);
        elementHolder.setBackgroundResource(R.drawable.navigation_drawer_menu_selector);

        return elementHolder;
    }

    /**
     * Carries one entry's value to parentContactList.returnResult when that entry is tapped.
     */
    private class CustomOnclickListener implements View.OnClickListener {

        String inputVariable;

        public CustomOnclickListener(String inputVariable) {
            this.inputVariable = inputVariable;
        }

        @Override
        public void onClick(View v) {
            parentContactList.returnResult(this.inputVariable);
        }
    }

    static class ViewHolder {
        ImageView imgIcon;
        TextView txtHeader;
        LinearLayout elementsHolder;
        boolean hasElement;
        int itemPosition;
    }
}
