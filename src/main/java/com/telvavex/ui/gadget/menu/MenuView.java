/*
 * Shows a list of `MenuItem` rows in a dialog and reports which one was clicked. `show` builds the
 * view, places it in an `AlertDialog`, links the two with `setDialog` and opens the dialog. A
 * click on a row dismisses the dialog and reads the row's tag as the selected item. It then calls
 * the handler with this `MenuView` as the source, so the handler must ask `getSelectedMenu`.
 */
package com.telvavex.ui.gadget.menu;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvavex.R;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.FlowDirection;

import java.util.ArrayList;

public final class MenuView extends FrameLayout {

    private FlowDirection _flowDirection;

    private MenuItem _selectedMenu;

    private AppCompatDialog _dialog;

    private View.OnClickListener _onMenuClickHandler;

    /**
     * Shared by every row. `_dialog` is dereferenced unconditionally, so `setDialog` must run
     * before the first click. The field is cleared after dismissal.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            _dialog.dismiss();
            _dialog = null;

            if (_onMenuClickHandler != null) {
                // The selection is recorded only when a handler is registered; otherwise
                // `getSelectedMenu` stays null.
                _selectedMenu = (MenuItem) view.getTag();

                // The handler receives this `MenuView`, not the clicked row.
                _onMenuClickHandler.onClick(MenuView.this);
            }
        }
    };

    public MenuView(Context context, FlowDirection flowDirection, ArrayList<MenuItem> menuList) {
        super(context);
        inflate(context, R.layout.ui_gadget_menu_menuview, this);

        _flowDirection = flowDirection;

        populate(context, menuList);
    }

    public void setDialog(AppCompatDialog dialog) {
        _dialog = dialog;
    }

    public void setOnMenuClickHandler(View.OnClickListener handler) {
        _onMenuClickHandler = handler;
    }

    public MenuItem getSelectedMenu() {
        return _selectedMenu;
    }

    private void populate(Context context, ArrayList<MenuItem> menuList) {
        LayoutInflater inflater = LayoutInflater.from(context);

        LinearLayout listView = (LinearLayout) findViewById(R.id.menu_menuview_listView);

        for (int index = 0; index < menuList.size(); index++) {
            MenuItem menuItem = menuList.get(index);

            View view = menuItem.getView(context, _flowDirection,onClickListener);
            listView.addView(view);

            // Spacers go only between items. For example, three items give item, spacer, item,
            // spacer, item, which is five children; an empty list adds nothing.
            if (index != menuList.size() - 1) {
                ImageView spacer = (ImageView) inflater.inflate(R.layout.ui_gadget_menu_spacer, null);
                listView.addView(spacer);
            }
        }
    }

    /**
     * `setDialog` is called before `show`, so a click can always dismiss the dialog. The returned
     * view lets the caller register a handler.
     */
    public static MenuView show(BaseActivity activity, ArrayList<MenuItem> menuList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        MenuView menuView = new MenuView(activity, activity.getFlowDirection(), menuList);
        builder.setView(menuView);

        builder.setInverseBackgroundForced(true);

        AlertDialog alertDialog = builder.create();
        menuView.setDialog(alertDialog);
        alertDialog.show();

        return menuView;
    }
}
