package com.ixnolin.mobilebank.helpers;

import android.content.Context;

import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.R;

import java.util.Locale;

import net.gartavex.objectmodel.billing.BillTitleAndType;

/**
 * The Class Translator.
 */
public final class Translator
{
    /** The _bill status. */
    private static String[] _billStatus;
    /** The _loan status. */
    private static String[] _loanStatus;
    /** The _cheq status. */
    private static String[] _cheqStatus;
    /** The _card status. */
    private static String[] _cardStatus;
    /** The _ach transaction status. */
    private static String[] _achTransactionStatus;
    /** The _standing order status. */
    private static String[] _standingOrderStatus;

    /** The _authentication status. */
    private static String[] _authenticationStaus;
    /** The last locale. */
    private static Locale lastLocale = App.getCurrent().getBaseContext().getResources().getConfiguration().locale;

    /**
     * Translate bill status.
     *
     * @param context        the context
     * @param billTitleAndType the bill title and type
     * @return the string
     */
    public static String TranslateBillStatus(Context context, BillTitleAndType billTitleAndType)
    {
        // Runs first so that, after a locale change, the cached arrays are cleared before any
        // lookup reads them.
        init(context);
        // A non-empty title is returned as is; only a null or empty title falls back to mapping
        // the type.
        if (billTitleAndType.getTitle() == null || billTitleAndType.getTitle().isEmpty())
        {
            if (_billStatus == null)
                _billStatus = context.getResources().getStringArray(R.array.tosan_mb_billStatus);
            // The resource array holds pairs: even index is the key, the next index its text, e.g.
            // {"P","Paid"} maps "P" to "Paid". The array must have even length, or a match on the
            // last key reads past the end.
            for (int i = 0; i < _billStatus.length; i = i + 2)
                if (_billStatus[i].equals(billTitleAndType.getType()))
                {
                    return _billStatus[i + 1];
                }
            // When no key matches, the raw type is returned unchanged, including null.
            return billTitleAndType.getType();
        }
        else
            return billTitleAndType.getTitle();
    }

    /**
     * Translate cheq status.
     *
     * @param context the context
     * @param key     the key
     * @return the string
     */
    public static String TranslateCheqStatus(Context context, String key)
    {
        init(context);
        if (_cheqStatus == null)
            _cheqStatus = context.getResources().getStringArray(R.array.tosan_mb_chequeStatus);
        // Same pair layout as the bill array; a null or unknown key matches nothing and is
        // returned unchanged.
        for (int i = 0; i < _cheqStatus.length; i = i + 2)
            if (_cheqStatus[i].equals(key))
            {
                key = _cheqStatus[i + 1];
                break;
            }
        return key;
    }

    /**
     * Translate card status.
     *
     * @param context the context
     * @param key     the key
     * @return the string
     */
    public static String translateCardStatus(Context context,String key)
    {
        init(context);
        if (_cardStatus == null)
            _cardStatus = context.getResources().getStringArray(R.array.tosan_mb_cardStatus);
        for (int i = 0; i < _cardStatus.length; i = i + 2)
            if (_cardStatus[i].equals(key))
            {
                key = _cardStatus[i + 1];
                break;
            }
        return key;
    }

    /**
     * Translate loan status.
     *
     * @param context the context
     * @param key     the key
     * @return the string
     */
    public static String TranslateLoanStatus(Context context, String key)
    {
        init(context);
        if (_loanStatus == null)
            _loanStatus = context.getResources().getStringArray(R.array.tosan_mb_loanStatus);
        for (int i = 0; i < _loanStatus.length; i = i + 2)
            if (_loanStatus[i].equals(key))
            {
                key = _loanStatus[i + 1];
                break;
            }
        return key;
    }

    /**
     * Translate standing order status.
     *
     * @param context the context
     * @param key     the key
     * @return the string
     */
    public static String TranslateStandingOrderStatus(Context context, String key)
    {
        init(context);
        if (_standingOrderStatus == null)
            _standingOrderStatus = context.getResources().getStringArray(R.array.tosan_mb_standingOrderStatus);
        for (int i = 0; i < _standingOrderStatus.length; i = i + 2)
            if (_standingOrderStatus[i].equals(key))
            {
                key = _standingOrderStatus[i + 1];
                break;
            }
        return key;
    }

    /**
     * Translate ach status.
     *
     * @param context the context
     * @param key     the key
     * @return the string
     */
    public static String TranslateAchStatus(Context context, String key)
    {
        init(context);
        if (_achTransactionStatus == null)
            _achTransactionStatus = context.getResources().getStringArray(R.array.tosan_mb_achStatus);
        for (int i = 0; i < _achTransactionStatus.length; i = i + 2)
            if (_achTransactionStatus[i].equals(key))
            {
                key = _achTransactionStatus[i + 1];
                break;
            }
        return key;
    }

    /**
     * Translate authentication type.
     *
     * @param context the context
     * @param key     the key
     * @return the string
     */
    public static String translateAuthenticationType(Context context, String key)
    {
        init(context);
        if (_authenticationStaus == null)
            _authenticationStaus = context.getResources().getStringArray(
                    R.array.authentication_Status);
        for (int i = 0; i < _authenticationStaus.length; i = i + 2)
            if (_authenticationStaus[i].equals(key))
            {
                key = _authenticationStaus[i + 1];
                break;
            }
        return key;
    }

    /**
     * Clears the cached translations when the locale has changed.
     *
     * @param context the context
     */
    public static void init(Context context)
    {
        // lastLocale is first read when the class loads, so App.getCurrent() must already exist
        // then. Any locale change drops all seven caches at once, and each reloads in the new
        // language on its next lookup.
        if (!lastLocale.equals(App.getCurrent().getBaseContext().getResources().getConfiguration().locale))
        {
            _billStatus = null;
            _cheqStatus = null;
            _cardStatus = null;
            _loanStatus = null;
            _standingOrderStatus = null;
            _achTransactionStatus = null;
            _authenticationStaus = null;
            // Stored only after clearing, so the next call with the same locale keeps the reloaded
            // arrays.
            lastLocale = App.getCurrent().getBaseContext().getResources().getConfiguration().locale;
        }
    }
}
