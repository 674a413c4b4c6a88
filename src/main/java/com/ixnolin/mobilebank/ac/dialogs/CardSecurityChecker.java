/*
 * Collects a card's PIN and, when the app configuration allows, its CVV2 and expiry date in a
 * dialog body, then writes them onto the Card it was given. show builds an AlertDialog around a
 * new instance and passes in the dialog and the activity, which the button and date-picker
 * handlers need later. The positive button runs the view's validators, copies the entered values
 * into the card, dismisses the dialog and then calls the optional click handler. The negative
 * button only cancels. Header alignment and button order follow the activity's flow direction.
 */
package com.ixnolin.mobilebank.ac.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.FlowDirection;
import com.telvavex.ui.Helper;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.gadget.choosers.DateChooser;
import com.telvavex.ui.validation.BaseValidator;
import com.telvavex.ui.validation.ValidatorUtil;
import com.ixnolin.mobilebank.R;

import java.text.DecimalFormat;

import net.gartavex.objectmodel.Card;
import net.gartavex.objectmodel.UiAppConfig;

public final class CardSecurityChecker extends FrameLayout {

    /**
     * Set only through setBaseActivity. The date picker and validation messages use it, so it must
     * be set before the user interacts, as show does.
     */
    private BaseActivity _baseActivity;
    /**
     * Both button handlers use this without a null check and clear it afterwards, so setDialog
     * must come before any button press.
     */
    private Dialog _dialog;
    private View.OnClickListener _onClickHandler;
    private FlowDirection _flowDirection;
    /**
     * Receives the PIN, and the CVV and expiry when they are enabled, only after the positive
     * button passes validation.
     */
    private Card _card;

    public CardSecurityChecker(Context context, FlowDirection flowDirection, final Card card) {
        super(context);

        // Inflates the layout into this view, so every findViewById below depends on it having run
        // first.
        inflate(context, R.layout.dlg_cardsecurity, this);

        this._flowDirection = flowDirection;
        this._card = card;

        TableLayout headerView = (TableLayout) this.findViewById(R.id.DialogHeaderView);
        Helper.applyRightToLeft(_flowDirection, headerView);
        TextView headerText = (TextView) this.findViewById(R.id.DialogHeaderText);
        applyStyle(headerText, true);

        // Runs after inflation because it reorders views that the layout creates.
        swapButtons();

        final TextEdit txtPin = (TextEdit) this.findViewById(R.id.txtPin);
        final TextEdit txtCvv = (TextEdit) this.findViewById(R.id.txtCvv);
        setInputScope(txtPin);
        setInputScope(txtCvv);
        final Button bnExpiresAt = (Button) this.findViewById(R.id.bnExpiresAt);

        bnExpiresAt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final DateChooser dateChooser = DateChooser.show(_baseActivity, true);
                dateChooser.setPositiveClickHandler(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        bnExpiresAt.setString(dateChooser.asStringShort());
                        // Builds the expiry as YYMM. A four-digit year ending in 27 with month 3
                        // gives "27" + "03" = "2703". substring(2) keeps the last two digits only
                        // for a four-digit year.
                        String expiresAt = String.valueOf(dateChooser.getYear()).substring(2)
                                + new DecimalFormat("00").format(dateChooser.getMonth());
                        // The positive button stores this tag as the expiry, not the button text.
                        bnExpiresAt.setTag(expiresAt);
                    }
                });
            }
        });
        // When false, the CVV and expiry views are hidden and never copied to the card. The value
        // is captured as final so the positive handler sees the same setting.
        final boolean flag = UiAppConfig.getCurrent().isCvv2AndExpDateAvailable();
        if (!flag) {
            txtCvv.setVisibility(GONE);
            bnExpiresAt.setVisibility(GONE);
        }
        Button btnPositive = (Button) this.findViewById(R.id.DialogPositiveButton);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {

                    _card.setPIN(txtPin.getValue());
                    if (flag) {
                        _card.setCVV(txtCvv.getValue());
                        _card.setExpiresAt(bnExpiresAt.getTag().toString());
                    }

                    // The dialog is dismissed before the handler runs, so the handler sees a
                    // closed dialog and an already updated card.
                    _dialog.dismiss();
                    _dialog = null;

                    if (_onClickHandler != null)
                        _onClickHandler.onClick(CardSecurityChecker.this);
                }
            }
        });
        Button btnNegative = (Button) this.findViewById(R.id.DialogNegativeButton);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _dialog.cancel();
                _dialog = null;
            }
        });
    }


    /**
     * The phone keypad gives numeric-style entry, and the password transformation masks each typed
     * character.
     */
    private void setInputScope(TextEdit textEdit) {
        textEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        textEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Stops at the first failing validator: it shows that validator's message, focuses its field
     * and returns false. Returns true when every validator passes or when there are none.
     */
    public boolean validate() {
        boolean valid = true;
        for (BaseValidator validator : ValidatorUtil.getValidators(this)) {
            if (!validator.validate()) {
                valid = false;
                MessageBox.show(_baseActivity, validator.getErrorMessage());
                validator.getValidatable().focus();
                break;
            }
        }
        return valid;
    }

    @SuppressWarnings("deprecation")
    private void applyStyle(TextView textView, boolean alignMiddleVertical) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE. It anchors the text to the left edge for left-to-right flow
        // and to the right edge otherwise.
        layoutParams.addRule(_flowDirection == FlowDirection.LeftToRight ? RelativeLayout.ALIGN_PARENT_LEFT
                : RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        if (alignMiddleVertical)
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(layoutParams);

        // Gravity is set to the same side as the anchor, with vertical centring added only when
        // requested.
        if (alignMiddleVertical)
            textView.setGravity((_flowDirection == FlowDirection.RightToLeft ? Gravity.RIGHT
                    : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        else
            textView.setGravity(_flowDirection == FlowDirection.RightToLeft ? Gravity.RIGHT
                    : Gravity.LEFT);
    }

    private void swapButtons() {
        // Only right-to-left flow on API level 16 or lower is reordered. In every other case the
        // layout order stays as inflated.
        if (_flowDirection == FlowDirection.LeftToRight || Build.VERSION.SDK_INT > 16)
            return;
        LinearLayout buttonsLayout = (LinearLayout) this.findViewById(R.id.DialogButtonLayout);
        View a = buttonsLayout.getChildAt(0);
        View b = buttonsLayout.getChildAt(1);
        // Removes all children and re-adds the first two in reverse order, so the layout must hold
        // exactly the two buttons.
        buttonsLayout.removeAllViews();
        buttonsLayout.addView(b);
        buttonsLayout.addView(a);
    }

    public void setDialog(Dialog value) {
        this._dialog = value;
    }

    public void setBaseActivity(BaseActivity value) {
        this._baseActivity = value;
    }

    public void setOnClickHandler(View.OnClickListener value) {
        this._onClickHandler = value;
    }

    public Card getCard() {
        return this._card;
    }

    /**
     * Replaces the card that the positive button will later fill in.
     */
    public void setCard(Card value) {
        this._card = value;
    }

    /**
     * The dialog and the activity are wired into the body before the dialog is shown, so the
     * handlers find both already set.
     */
    public static CardSecurityChecker show(BaseActivity baseActivity, Card card) {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(baseActivity);
        CardSecurityChecker body = new CardSecurityChecker(baseActivity, baseActivity.getFlowDirection(), card);
        dlgBuilder.setView(body);
        AlertDialog dialog = dlgBuilder.create();
        body.setDialog(dialog);
        body.setBaseActivity(baseActivity);
        dialog.show();
        return body;
    }

}
