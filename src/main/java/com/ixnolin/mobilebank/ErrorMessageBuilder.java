/*
 * Turns failures into user-facing error text by matching an exception's string form against tagged
 * messages from a string-array resource. Each entry reads context|tag=reason. A reason starting
 * with "@" names another entry as @context|tag and is replaced by that entry's reason at load
 * time. A lazily created singleton holds the list, and init, run by every public Throwable
 * overload, reloads it when the device locale has changed. Lookup tries the given context or
 * contexts first and then the common context, falling back to a generic unknown-error string.
 */
package com.ixnolin.mobilebank;

import android.content.res.Resources;

import com.ixnolin.mb.App;

import java.util.ArrayList;
import java.util.Locale;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyEventArgs;

public final class ErrorMessageBuilder {
    /**
     * Entries are kept in resource order, and find and seek return the first match, so order
     * decides which of two overlapping tags wins.
     */
    private ArrayList<ErrorMessage> _errorMessages;
    private static ErrorMessageBuilder _Current;
    /**
     * Captured when the class loads, so App.getCurrent() must be ready before first use.
     */
    private static Locale lastLocale = App.getCurrent().getBaseContext().getResources().getConfiguration().locale;

    private static void init() {
        // The first call creates and loads the list; later calls reload it only on a locale
        // change.
        if (_Current == null) {
            _Current = new ErrorMessageBuilder();
            _Current.load();
        }
        // reload the messages when the device locale has changed
        if (!lastLocale.equals(App.getCurrent().getBaseContext().getResources().getConfiguration().locale)) {
            _Current.load();
            lastLocale = App.getCurrent().getBaseContext().getResources().getConfiguration().locale;
        }
    }

    public static String build(ChangeNotifyEventArgs e, String messageContext) {
        return build(e, "", messageContext);
    }

    public static String build(ChangeNotifyEventArgs e, String message, String messageContext) {
        String result = "";
        if (e instanceof ChangeNotifyAvecFailure) {
            ChangeNotifyAvecFailure failure = ((ChangeNotifyAvecFailure) e);
            // Only failure events carry an exception; any other event yields an empty string.
            result = build(failure.getException(), message, messageContext);
        }
        return result;
    }

    public static String build(ChangeNotifyEventArgs e, String[] messageContexts) {
        String result = "";
        if (e instanceof ChangeNotifyAvecFailure) {
            ChangeNotifyAvecFailure failure = ((ChangeNotifyAvecFailure) e);
            result = build(failure.getException(), "", messageContexts);
        }
        return result;
    }

    public static String build(Throwable e, String message, String messageContext) {
        init();
        Resources res = App.getCurrent().getBaseContext().getResources();
        // Non-strict lookup falls back to the common context when the given one has no match.
        ErrorMessage error = _Current.find(messageContext, e, false);
        // With no caller message only the reason is returned; otherwise the result is, for
        // example, "Transfer failed\n" followed by the reason.
        if (message == null || message.length() == 0)
            return error != null ?
                    error.getReason() : res.getString(R.string.tosan_mb_errorMessage_general_unknown);
        else return message + "\n" + (error != null ?
                error.getReason() : res.getString(R.string.tosan_mb_errorMessage_general_unknown));
    }

    public static String build(Throwable e, String message, String[] messageContexts) {
        init();
        Resources res = App.getCurrent().getBaseContext().getResources();
        ErrorMessage error = null;
        // Strict lookups let every listed context be tried, in order, before common; the first hit
        // wins.
        for (String messageContext : messageContexts) {
            error = _Current.find(messageContext, e, true);
            if (error != null) break;
        }
        // The common context is tried only after every listed context misses.
        if (error == null) error = _Current.find(Context.Common, e, false);
        if (message == null || message.length() == 0)
            return error != null ? error.getReason() : res.getString(R.string.tosan_mb_errorMessage_general_unknown);
        else
            return message + "\n" + (error != null ?
                    error.getReason() : res.getString(R.string.tosan_mb_errorMessage_general_unknown));
    }

    public static String build(Throwable e, int message, String messageContext) {
        init();
        // Resolves the string resource id to text before delegating.
        String s = App.getCurrent().getBaseContext().getResources().getString(message);
        return build(e, s, messageContext);
    }

    public static String build(Throwable e, int message, String[] messageContexts) {
        init();
        String s = App.getCurrent().getBaseContext().getResources().getString(message);
        return build(e, s, messageContexts);
    }

    private void load() {
        String[] parts;
        String[] temp = App.getCurrent().getBaseContext()
                .getResources().getStringArray(R.array.tosan_mb_errorMessage);
        _errorMessages = new ArrayList<>();
        for (String m : temp) {
            // "card|timeout=Try again" yields context "card", tag "timeout" and reason "Try
            // again". Only the text between the first and second "=" is kept as the reason. An
            // entry lacking "=" or "|" throws ArrayIndexOutOfBoundsException.
            parts = (m.split("="))[0].split("\\|");
            _errorMessages.add(new ErrorMessage(parts[0].toLowerCase(), parts[1].toLowerCase(), m.split("=")[1]));
        }
        // References resolve after all entries are added and in list order. A target can sit
        // anywhere in the list, but a target that is itself a reference passes on final text only
        // if it comes earlier. A missing target leaves the reason null.
        for (ErrorMessage e : _errorMessages) {
            if (e.getReason().startsWith("@")) {
                parts = e.getReason().substring(1).split("\\|");
                e.setReason(seek(parts[0], parts[1]));
            }
        }
    }

    private String seek(String messageContext, String messageTag) {
        // Lowercased to match the keys that load stored in lowercase.
        String tmp_MessageContext = messageContext.toLowerCase();
        String tmp_MessageTag = messageTag.toLowerCase();
        String result;
        for (ErrorMessage m : _errorMessages) {
            if (m.getContext().equals(tmp_MessageContext) &&
                    m.getTag().equals(tmp_MessageTag)) {
                result = m.getReason();
                return result;
            }
        }
        result = null;
        return result;
    }

    private ErrorMessage find(String messageContext, Throwable e, Boolean strict) {
        ErrorMessage result = null;
        for (ErrorMessage m : _errorMessages) {
            // Context must match exactly, so callers pass lowercase names like the Context
            // constants. The tag is a substring test on the lowercased e.toString(), which
            // includes the class name: tag "timeout" matches a SocketTimeoutException.
            if (m.getContext().equals(messageContext) &&
                    e.toString().toLowerCase().contains(m.getTag())) {
                result = m;
                return result;
            }
        }
        // A single retry under common; that call is already in common, so the recursion stops
        // there.
        if (!strict && !messageContext.equals(Context.Common))
            result = find(Context.Common, e, false);
        return result;
    }

    /**
     * Context names used as the first part of each resource entry; they are lowercase to match
     * what load stores.
     */
    public static class Context {
        public static final String Common = "common";
        public static final String Card = "card";
        public static final String TransferACH = "transferach";
        public static final String TransferRTG = "transferrtg";
        public static final String TransferCC = "transfercc";
        public static final String TransferSOT = "transfersot";
        public static final String TransferNFT = "transfernft";
        public static final String StandingOrderList = "standingorderlist";
        public static final String StandingOrderInfo = "standingorderinfo";
        public static final String StandingOrderCancel = "standingordercancel";
        public static final String AchReportList = "achreportlist";
        public static final String AchReportInfo = "achreportinfo";
        public static final String AchCancel = "achcancel";
        public static final String Payment = "payment";
        public static final String PeriodicAdd = "periodicadd";
        public static final String PeriodicCancel = "periodiccancel";
        public static final String BillReportage = "billreportage";
        public static final String BillPayment = "billpayment";
        public static final String AddCheque = "addcheque";
        public static final String Topup = "topup";
        public static final String Purchase = "purchase";
        public static final String HotBilling = "hotbilling";
        public static final String LastCheques = "lastcheques";
        public static final String ChangePassword = "changepassword";
        public static final String ChangeUsername = "changeusername";
        public static final String ChangeDepositPin = "changedepositpin";
        public static final String DepositBalance = "depositbalance";
        public static final String DepositStatement = "depositstatement";
        public static final String InterestPlan = "interestplan";
        public static final String IBAN = "iban";
        public static final String SignIn = "signin";
        public static final String LoanList = "loanlist";
        public static final String LoanDetail = "loandetail";
        public static final String LoanPlan = "loanplan";
        public static final String LoanPayment = "loanpayment";
    }

    /**
     * One parsed entry; its reason can be set only inside the builder, so load can replace
     * references.
     */
    public class ErrorMessage {
        private String _context
                , _tag
                , _reason;

        private ErrorMessage(String context, String tag, String reason) {
            this._context = context;
            this._tag = tag;
            this.setReason(reason);
        }

        public String getContext() {
            return _context;
        }

        public String getTag() {
            return _tag;
        }

        public String getReason() {
            return _reason;
        }

        private void setReason(String value) {
            this._reason = value;
        }
    }
}
