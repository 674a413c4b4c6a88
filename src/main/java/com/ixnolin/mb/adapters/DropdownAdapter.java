/*
 * Supplies the rows of a dropdown list in the platform's one-line dropdown layout. Every row is
 * built new on each call: the text that ArrayAdapter produces for the item is copied into a
 * freshly inflated view. That view is then coloured black and given the app font when the language
 * setting is Persian.
 */
package com.ixnolin.mb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.telvavex.Language;
import com.telvavex.ui.font.FontHelper;
import com.ixnolin.mb.AppSettings;

import java.util.List;

public final class DropdownAdapter extends ArrayAdapter implements Filterable {
    
    public DropdownAdapter(Context context, List list) {
        super(context, android.R.layout.simple_dropdown_item_1line, list);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup) {
      TextView aview;
      TextView textview;
      TextView textview1;
      int j;
        // The view from super is used only for its text. The row returned is the newly inflated
        // view, or what FontHelper makes of it, so a recycled view passed in is never handed back
        // as is.
        aview = (TextView)super.getView(position, view, viewgroup);
        textview = (TextView)LayoutInflater.from(getContext()).inflate(
                android.R.layout.simple_dropdown_item_1line, viewgroup, false);
        textview.setText(aview.getText());
        // 0xff000000 is opaque black in Android's ARGB colour format.
        j = 0xff000000;
        textview.setTextColor(j);
        textview1 = textview;
        if(AppSettings.getLanguage() == Language.Persian)
        {
            textview1 = FontHelper.applyFont(getContext(),textview);
        }
        return textview1;
    }
}
