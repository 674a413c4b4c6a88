/*
 * Builds the space-separated command lines sent to the banking message server and wraps them in
 * encrypted Request objects. Most public methods start from a template of placeholder words and
 * fill it through buildCommand with a fresh sequence number, a fixed CIF of "0", the call's values
 * and the shared language tag. Each logs the plain text, masking card and password tails with
 * maskNToken for sensitive commands, and hands it to buildRequest, which normalises digits,
 * encrypts with the cipher from EccCipher.create and prefixes the current session id. Login and
 * session requests build their own envelope instead, starting with a key rather than the session
 * id. Two static values are shared by every call, the sequence counter and the language set by
 * setRequestLanguage, so setRequestLanguage must run before templates with L=LANGUAGE are built or
 * the text "L=null" is sent.
 */
package net.gartavex.exchange;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ixnolin.ebank.mobilebanking.api.utilites.LogProvider;
import com.ixnolin.ebank.mobilebanking.api.utilites.ParameterUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import net.gartavex.data.DataContext;
import net.gartavex.exchange.LogConfigService.dto.LogConfigRequestDto;
import net.gartavex.exchange.core.Request;
import app.session.crypto.CipherProvider;
import app.session.crypto.EccCipher;
import app.session.crypto.AesCipher;
import net.gartavex.objectmodel.AchReportRepository;
import net.gartavex.objectmodel.AuthenticationInfo;
import net.gartavex.objectmodel.BillReportage;
import net.gartavex.objectmodel.Card;
import net.gartavex.objectmodel.ChequeType;
import net.gartavex.objectmodel.Currency;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DurationType;
import net.gartavex.objectmodel.Iban;
import net.gartavex.objectmodel.IncomingEventRepository;
import net.gartavex.objectmodel.Loan;
import net.gartavex.objectmodel.Payment;
import net.gartavex.objectmodel.PaymentElement;
import net.gartavex.objectmodel.PaymentProfile;
import net.gartavex.objectmodel.Periodic;
import app.payment.PeriodicType;
import net.gartavex.objectmodel.StandingOrderRepository;
import app.payment.TransferType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state: every member is static, so the sequence counter and language tag are
 * shared by all callers in the process.
 */
public final class RequestFactory {

    private static final Logger logger = LoggerFactory.getLogger(RequestFactory.class);

    /**
     * Prefix put in front of a second one-time value in the login, deposit-confirmation and
     * payment-by-deposit commands; a null value becomes the text "OtpSync<null" through string
     * concatenation.
     */
    private static final String OtpSyncClue = "OtpSync<";

    /**
     * Last sequence number handed out; nextSequenceID keeps it in the range 0 to 127.
     */
    private static int _SequenceId = 0;

    /**
     * Single space placed between the session id or key block and the encrypted command, and also
     * the separator maskNToken splits on.
     */
    private static String _DefaultArgumentSeperator = " ";
    /**
     * Language code placed after "L=" in most templates; it stays null until setRequestLanguage is
     * called.
     */
    private static String requestLanguage = null;

    /**
     * Builds the login envelope itself instead of calling buildRequest, because no session id
     * exists yet; the envelope starts with a command word and key material, then one space, then
     * the encrypted command.
     */
    public static Request getLoginRequest(AuthenticationInfo info) {
        // Token positions matter for masking: SequenceId is token 0, CIF 1, login 2, Username 3
        // and Password 4.
        String request = "SequenceId CIF login Username Password otpSync LoginType";

        // Replacements run in this order and String.replace substitutes every match, so a value
        // inserted here is still open to the later, case-sensitive replacements below.
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");
        request = buildCommand(request, "Username", info.getUsername());
        request = buildCommand(request, "Password", info.getPassword());
        // The second password travels in the otpSync slot behind the OtpSyncClue prefix, e.g. a
        // value 123456 becomes the quoted form of "OtpSync<123456".
        request = buildCommand(request, "otpSync", OtpSyncClue + info.getPassword2());
        request = buildCommand(request, "LoginType", AuthenticationInfo.convertAsString(info.getAuthenticationType()));

        // Masking from token 4 leaves the sequence number, CIF, command word and username readable
        // and stars out the password and everything after it.
        logger.debug("request sending to Message Bank: '{}'", maskNToken(request, 4));


        StringBuilder fullRequest = new StringBuilder();

        try {
            // The provider type returned here picks which envelope is built below.
            CipherProvider crypto = EccCipher.create(DataContext.getCurrent().getContext());

            // Any cipher that is not an AesCipher is cast to EccCipher. Another implementation throws
            // ClassCastException, which the catch below absorbs.
            if (crypto instanceof AesCipher) {
                // The AES key held as base64 is decoded and the resulting bytes are encrypted by
                // the provider, and that text goes in front of the encrypted command.
                String encipheredSymmetricKey = crypto.encrypt(AesCipher.base64Decode(((AesCipher) crypto).getKey()));
                // The command word and the key block are appended with no separator between them;
                // only one space separates the key block from the encrypted command.
                fullRequest.append("login");
                fullRequest.append(encipheredSymmetricKey);
                fullRequest.append(_DefaultArgumentSeperator);
                fullRequest.append(crypto.encrypt(request));

            } else {
                // The non-AES branch sends "LogOn" followed directly by the session key of the
                // EccCipher, then one space and the encrypted command.
                fullRequest.append("LogOn");
                fullRequest.append(((EccCipher) crypto).getSessionKey());
                fullRequest.append(_DefaultArgumentSeperator);
                fullRequest.append(crypto.encrypt(request));
            }

        } catch (Throwable e) {
            // On any Throwable, the partly built text is discarded and null is returned.
            logger.error("fatal:", e);
            return null;
        }

        // Only reached when both encryptions succeeded, so a returned Request always holds a
        // complete envelope.
        return new Request(fullRequest.toString());
    }


    /**
     * Builds the session envelope directly; unlike the other builders the sequence number and CIF
     * are inserted raw, without ParameterUtil.quote.
     */
    public static Request getSessionRequest() {
        String request = "SequenceId CIF session";

        request = request.replace("SequenceId", String.valueOf(nextSequenceID()));
        request = request.replace("CIF", "0");

        logger.debug("request sending to Message Bank: '{}'", request);

        StringBuilder fullRequest = new StringBuilder();

        try {
            // The provider is cast to EccCipher below, so this envelope is built only from its
            // session key and encrypt method.
            CipherProvider crypto = EccCipher.create(DataContext.getCurrent().getContext());

            // Envelope layout is "sessn", the session key with no separator, one space, then the
            // encrypted command.
            fullRequest.append("sessn");
            fullRequest.append(((EccCipher) crypto).getSessionKey());
            fullRequest.append(_DefaultArgumentSeperator);
            fullRequest.append(((EccCipher) crypto).encrypt(request));

        } catch (Throwable e) {
            // The failure is only logged; the method still goes on to build a Request from
            // whatever text was appended, which can be empty or hold a key with no command.
            logger.error("Error at creating session request:", e);
        }

        return new Request(fullRequest.toString());
    }

    /**
     * Requests the app configuration; no parameters beyond the sequence number, CIF and language.
     */
    public static Request getUiAppConfigRequest() {
        String request = "SequenceId CIF APPCONFIG L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");
        // The language is inserted unquoted, unlike values passed through buildCommand; while
        // requestLanguage is null this yields "L=null".
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Asks for the loan plan with the fixed code "LOAN" in the LoanCode slot.
     */
    public static Request getLoanPlanRequest() {
        String request = "SequenceId CIF lo LoanCode L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "LoanCode", "LOAN");
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * The deposit type string is quoted into its slot; "withGroup" is a fixed word in the template
     * and is sent as is.
     */
    public static Request getInterestPlanRequest(String deposit) {
        String request = "SequenceId CIF R DepositType withGroup L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "DepositType", deposit);
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Requests rates for the given currencies, or for the ParameterUtil empty marker when the list
     * is empty; a null list fails on size() before anything is built.
     */
    public static Request getCurrencyRateRequest(ArrayList<Currency> preferredCurrencies) {
        String request = "SequenceId CIF U CurrencyCode L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        StringBuilder currencyCodes = new StringBuilder();
        // Each code is followed by one space, so codes c1 and c2 become "c1 c2 " and the request
        // ends up with two spaces before "L=".
        if (preferredCurrencies.size() > 0)
            for (Currency currency : preferredCurrencies)
                currencyCodes.append(currency.getCode()).append(' ');
        else
            currencyCodes.append(ParameterUtil.getEmptyCurrencyCodeInCurrencyRate());

        // the currency list is inserted unquoted
        request = request.replace("CurrencyCode", currencyCodes);
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Branch lookup with the fixed keyword "all"; the overload taking a keyword sends the same
     * command with the caller's text.
     */
    public static Request getBranchInfoRequest() {
        String request = "SequenceId CIF A Keyword L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "Keyword", "all");
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }


    /**
     * Sends the caller's map version string so the server can answer relative to it.
     */
    public static Request getBranchOnMapRequest(String version) {
        String request = "SequenceId CIF UPDATEBARANCHMAP VERSION L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        // VERSION is matched case-sensitively, so the lowercase "version" argument text is not
        // touched by later replacements.
        request = buildCommand(request, "VERSION", version);
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Same layout as the branch map request but with the UPDATEATMMAP command word.
     */
    public static Request getAtmOnMapRequest(String version) {
        String request = "SequenceId CIF UPDATEATMMAP VERSION L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "VERSION", version);
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }



    /**
     * Keyword variant of the branch lookup; the keyword is quoted into the slot that the
     * no-argument version fills with "all".
     */
    public static Request getBranchInfoRequest(String keyword) {
        String request = "SequenceId CIF A Keyword L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "Keyword", keyword);
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Lists every deposit; the overload below narrows the same "acc" command to one deposit
     * number.
     */
    public static Request getDepositListRequest() {
        String request = "SequenceId CIF acc L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * The deposit number is read through getNumber, so a null deposit fails before a sequence
     * number is used.
     */
    public static Request getDepositListRequest(Deposit deposit) {
        String request = "SequenceId CIF acc Deposit L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "Deposit", deposit.getNumber());
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Balance request for one deposit, using the "bo" command word.
     */
    public static Request getDepositBalanceRequest(Deposit deposit) {
        String request = "SequenceId CIF bo Deposit L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "Deposit", deposit.getNumber());
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);

    }

    /**
     * Asks for the IBAN of a deposit number; the Iban overload further down sends the same "gi"
     * command from an Iban's number.
     */
    public static Request getIbanRequest(Deposit deposit) {
        String request = "SequenceId CIF gi Deposit L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "Deposit", deposit.getNumber());
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * IBANNUMBER is replaced before CIF here; the order of replacements does not move slots, since
     * each value lands where its placeholder sits in the template.
     */
    public static Request getIbanInfoRequest(String iban) {
      String request = "SequenceId CIF IBANINFO IBANNUMBER L=LANGUAGE";
      request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
      request = buildCommand(request, "IBANNUMBER", iban);
      request = buildCommand(request, "CIF", "0");
      request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

      logger.debug("request sending to Message Bank: '{}'", request);

      return buildRequest(request);
  }

    /**
     * The "100" after the command word is a fixed literal in the template and is sent unquoted.
     */
    public static Request getDepositStatementRequest(Deposit deposit) {
        String request = "SequenceId CIF no 100 Deposit L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "Deposit", deposit.getNumber());
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Dates are sent in whatever string form the caller supplies; no parsing or checking is done
     * here.
     */
    public static Request getDepositStatementByDateRequest(Deposit deposit, String startDate, String endDate) {
        String request = "SequenceId CIF md 100 StartAt CloseAt Deposit L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "StartAt", startDate);
        request = buildCommand(request, "CloseAt", endDate);

        request = buildCommand(request, "Deposit", deposit.getNumber());
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Maps the cheque type to a single letter: ChequeType.Outgoing sends "M", every other value,
     * including null, sends "T".
     */
    public static Request getLastChequeStatusRequest(ChequeType chequeType, Deposit deposit) {
        String request = "SequenceId CIF LASTCHEQUESSTATUS ChequeType Deposit L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "ChequeType", chequeType == ChequeType.Outgoing ? "M" : "T");

        request = buildCommand(request, "Deposit", deposit.getNumber());
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Lists all cards; "lc all" is fixed template text.
     */
    public static Request getCardListRequest() {
        String request = "SequenceId CIF lc all L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * The card variant appends the card number after the fixed "all" word.
     */
    public static Request getCardListRequest(Card card) {
        String request = "SequenceId CIF lc all Card L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "Card", card.getNumber());
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Card operations carry the card's PIN from getManipulatedPIN together with PAN, CVV and
     * expiry in this fixed order.
     */
    public static Request getCardBalanceRequest(Card card) {
        String request = "SequenceId CIF cb PIN PAN CVV ExpiresAt L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "PIN", card.getManipulatedPIN());
        request = buildCommand(request, "PAN", card.getPAN());
        request = buildCommand(request, "CVV", card.getCVV());
        request = buildCommand(request, "ExpiresAt", card.getExpiresAt());
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        // Token 3 is the PIN, so the log keeps only the sequence number, CIF and command word.
        logger.debug("request sending to Message Bank: '{}'", maskNToken(request, 3));

        return buildRequest(request);
    }

    /**
     * Same card fields as the balance request, with the "cs" command word.
     */
    public static Request getCardStatementRequest(Card card) {
        String request = "SequenceId CIF cs PIN PAN CVV ExpiresAt L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "PIN", card.getManipulatedPIN());
        request = buildCommand(request, "PAN", card.getPAN());
        request = buildCommand(request, "CVV", card.getCVV());
        request = buildCommand(request, "ExpiresAt", card.getExpiresAt());
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", maskNToken(request, 3));

        return buildRequest(request);
    }

    /**
     * Card-based bill payment: the four card fields come first, then bill id, payment id, email
     * and phone in template order.
     */
    public static Request getBillPaymentRequest(Card card, String billId, String paymentId, String email, String phoneNumber) {
        String request = "SequenceId CIF cbp PIN PAN CVV ExpiresAt BillingId PaymentId Email PhoneNumber L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "PIN", card.getManipulatedPIN());
        request = buildCommand(request, "PAN", card.getPAN());
        request = buildCommand(request, "CVV", card.getCVV());
        request = buildCommand(request, "ExpiresAt", card.getExpiresAt());

        request = buildCommand(request, "BillingId", billId);
        request = buildCommand(request, "PaymentId", paymentId);
        request = buildCommand(request, "Email", email);
        request = buildCommand(request, "PhoneNumber", phoneNumber);

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        // Masking from token 3 hides the card fields and the bill, contact and language fields
        // that follow them.
        logger.debug("request sending to Message Bank: '{}'", maskNToken(request, 3));

        return buildRequest(request);
    }

    /**
     * Deposit-based bill payment; nothing secret is in it, so it is logged without masking.
     */
    public static Request getBillPaymentRequest(Deposit deposit, String billId, String paymentId, String email, String phoneNumber) {
        String request = "SequenceId CIF DBP BILL_ID PAYMENT_ID DEPOSIT EMAIL PHONE_NUMBER L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "BILL_ID", billId);
        request = buildCommand(request, "PAYMENT_ID", paymentId);
        request = buildCommand(request, "DEPOSIT", deposit.getNumber());
        request = buildCommand(request, "EMAIL", email);
        request = buildCommand(request, "PHONE_NUMBER", phoneNumber);

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Lists loans with only the sequence number, CIF and language.
     */
    public static Request getLoanListRequest() {
        String request = "SequenceId CIF li L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Detail request for one loan, identified by getNumber.
     */
    public static Request getLoanItemDetailRequest(Loan loan) {
        String request = "SequenceId CIF T Loan L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "Loan", loan.getNumber());
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * The paying deposit is passed as a raw number string, while the loan is taken from its
     * object.
     */
    public static Request getLoanPaymentRequest(BigDecimal amount, Loan loan, String deposit) {
        String request = "SequenceId CIF LP Amount LoanNumber DepositNumber L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        // String.valueOf on a BigDecimal uses toString, which can give exponent notation: an
        // amount built as 1E+3 is sent as "1E+3", not "1000".
        request = buildCommand(request, "Amount", String.valueOf(amount));
        request = buildCommand(request, "LoanNumber", loan.getNumber());
        request = buildCommand(request, "DepositNumber", deposit);
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * The parameters come as source then target, but the template puts the target deposit before
     * the source deposit on the wire.
     */
    public static Request getDepositTransferRequest(String sourceDeposit, String targetDeposit,
                                                    BigDecimal amount) {

        String request = "SequenceId CIF at Amount TargetDeposit SourceDeposit L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "Amount", String.valueOf(amount));
        request = buildCommand(request, "TargetDeposit", targetDeposit);
        request = buildCommand(request, "SourceDeposit", sourceDeposit);
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Transfer to an IBAN carrying the recipient's first and last name and phone; the source is
     * the deposit's number.
     */
    public static Request getSatnaTransferRequest(Deposit depositSource, String name, String lastName,
                                                  String mobileNo, String iban, BigDecimal amount) {

        String request = "SequenceId CIF RT Amount IBAN NameFrst NameLast Telphone Deposit L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "Amount", String.valueOf(amount));
        request = buildCommand(request, "IBAN", iban);
        request = buildCommand(request, "NameFrst", name);
        request = buildCommand(request, "NameLast", lastName);

        // A null or empty phone number is replaced by the ParameterUtil empty-number marker so the
        // slot is never empty.
        request = buildCommand(request, "Telphone", (mobileNo == null || mobileNo.length() == 0) ? ParameterUtil.getEmptyNumberParameter() : mobileNo);

        request = buildCommand(request, "Deposit", depositSource.getNumber());
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Only one name field is sent for this transfer, filled from firstName.
     */
    public static Request getPayaTransferRequest(Deposit depositSource, String firstName, String iban, BigDecimal amount) {
        final String achTransfer = "SequenceId CIF achTransfer Amount IBAN Name Deposit L=LANGUAGE";
        String request = buildCommand(achTransfer, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "Amount", String.valueOf(amount));
        request = buildCommand(request, "IBAN", iban);
        request = buildCommand(request, "Name", firstName);

        request = buildCommand(request, "Deposit", depositSource.getNumber());
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Filtered transfer report: each missing filter is replaced by a ParameterUtil empty marker so
     * all five slots are always filled.
     */
    public static Request getACHTransferListFilteredRequest(AchReportRepository.FilterArgs args) {
        String request = "SequenceId CIF AchReport FromRegisterDate ToRegisterDate ReferenceId DestinationIban SourceDeposit L=LANGUAGE";

        String fromRegisterDateValue = (args.minRegisterDate == null || args.minRegisterDate.length() == 0) ? ParameterUtil.getEmptyDateParameter() : args.minRegisterDate;
        String toRegisterDateValue = (args.maxRegisterDate == null || args.maxRegisterDate.length() == 0) ? ParameterUtil.getEmptyDateParameter() : args.maxRegisterDate;
        String referenceIdValue = (args.referenceId == null || args.referenceId.length() == 0) ? ParameterUtil.getEmptyDateParameter() : args.referenceId;
        String destinationIbanValue = (args.destinationIban == null || args.destinationIban.length() == 0) ? ParameterUtil.getEmptyDateParameter() : args.destinationIban;
        // Only null is checked for the source deposit; its number is read unchecked.
        String sourceDepositNumerValue = (args.source == null) ? ParameterUtil.getEmptyDepositParameter() : args.source.getNumber();

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "FromRegisterDate", fromRegisterDateValue);
        request = buildCommand(request, "ToRegisterDate", toRegisterDateValue);
        request = buildCommand(request, "ReferenceId", referenceIdValue);
        request = buildCommand(request, "DestinationIban", destinationIbanValue);

        request = buildCommand(request, "SourceDeposit", sourceDepositNumerValue);
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }


    /**
     * Unfiltered version of the report: every filter slot gets an empty marker, and the third slot
     * is named Serial instead of ReferenceId.
     */
    public static Request getACHTransferListFilteredRequest() {

        // The doubled spaces in this template are kept in the sent text, since placeholders are
        // replaced in place.
        String request = "SequenceId CIF AchReport FromRegisterDate  ToRegisterDate  Serial   DestinationIban  SourceDeposit  L=LANGUAGE";

        String fromRegisterDateValue = ParameterUtil.getEmptyDateParameter();
        String toRegisterDateValue = ParameterUtil.getEmptyDateParameter();
        String serial = ParameterUtil.getEmptyDateParameter();
        String sourceDepositParameter = ParameterUtil.getEmptyDepositParameter();
        String destinationIradeValue = ParameterUtil.getEmptyDateParameter();

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "FromRegisterDate", fromRegisterDateValue);
        request = buildCommand(request, "ToRegisterDate", toRegisterDateValue);
        request = buildCommand(request, "Serial", serial);
        request = buildCommand(request, "DestinationIban", destinationIradeValue);
        request = buildCommand(request, "SourceDeposit", sourceDepositParameter);
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Cancels a transfer by its serial; the placeholder is the lowercase word "serial".
     */
    public static Request createCancelAchTransfer(String serial) {

        String request = "SequenceId CIF cancelAchTransfer serial L=LANGUAGE";

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "serial", serial);
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Confirms a deposit transfer with whichever of PIN, OTP and ticket the caller has; the second
     * OTP always goes in the syncOtp slot.
     */
    public static Request getTransferOnDepositConfirmationRequest(String transactionId, String pin, String otp, String ticket, String secondOTP) {
        String requestTemplate = "SequenceId CIF tar RequestId PIN Ticket OTP syncOtp L=LANGUAGE";
        // A null or empty PIN, OTP or ticket is sent as the literal text "null", quoted like any
        // other value.
        String pinValue = (pin == null || pin.length() == 0) ? "null" : pin;
        String otpValue = (otp == null || otp.length() == 0) ? "null" : otp;
        String ticketValue = (ticket == null || ticket.length() == 0) ? "null" : ticket;
        String request = buildCommand(requestTemplate, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "RequestId", transactionId);
        request = buildCommand(request, "PIN", pinValue);
        request = buildCommand(request, "Ticket", ticketValue);
        // Matching is case-sensitive, so replacing "OTP" leaves the "syncOtp" placeholder intact
        // for the next line.
        request = buildCommand(request, "OTP", otpValue);
        request = buildCommand(request, "syncOtp", OtpSyncClue + secondOTP);
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        // Token 3 is the request id and token 4 the PIN, so the log shows the transaction id and
        // stars out the PIN and everything after it.
        logger.debug("request sending to Message Bank: '{}'", maskNToken(request, 4));

        return buildRequest(request);
    }

    /**
     * Card-to-card transfer: PIN, amount and the source card fields, then the target card's PAN.
     */
    public static Request getCardToCardTransferRequest(Card source, Card target, BigDecimal amount) {
        String request = "SequenceId CIF tr PIN Amount SourcePAN CVV ExpiresAt TargetPAN L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "PIN", source.getManipulatedPIN());
        request = buildCommand(request, "Amount", String.valueOf(amount));
        request = buildCommand(request, "SourcePAN", source.getPAN());
        request = buildCommand(request, "CVV", source.getCVV());
        request = buildCommand(request, "ExpiresAt", source.getExpiresAt());
        request = buildCommand(request, "TargetPAN", target.getPAN());
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", maskNToken(request, 3));

        return buildRequest(request);
    }

    /**
     * Uses the same "tr" command as card-to-card, with the deposit number placed in the TargetPAN
     * slot.
     */
    public static Request getCardToDepositTransferRequest(Card source, Deposit target, BigDecimal amount) {
        String request = "SequenceId CIF tr PIN Amount SourcePAN CVV ExpiresAt TargetPAN L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "PIN", source.getManipulatedPIN());
        request = buildCommand(request, "Amount", String.valueOf(amount));
        request = buildCommand(request, "SourcePAN", source.getPAN());
        request = buildCommand(request, "CVV", source.getCVV());
        request = buildCommand(request, "ExpiresAt", source.getExpiresAt());
        request = buildCommand(request, "TargetPAN", target.getNumber());
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", maskNToken(request, 3));

        return buildRequest(request);
    }

    /**
     * The second password goes into the PaymentId slot, which is token 4, so the masked log stops
     * before it.
     */
    public static Request getTransferOnCardConfirmationRequest(String transactionId, String secondPassword) {
        String request = "SequenceId CIF ar RequestId PaymentId L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "RequestId", transactionId);
        request = buildCommand(request, "PaymentId", secondPassword);
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", maskNToken(request, 4));

        return buildRequest(request);
    }

    /**
     * Unfiltered standing-order list: both amount bounds, the start date and the deposit are
     * ParameterUtil empty markers.
     */
    public static Request getStandingOrderListRequest() {
        String request = "SequenceId CIF AUTOTRANSFERLIST aAmount bAmount startAt deposit L=LANGUAGE";

        String aAmount = ParameterUtil.getEmptyNumberParameter();
        String bAmount = ParameterUtil.getEmptyNumberParameter();
        String startAtEmpty = ParameterUtil.getEmptyDateParameter();
        String depositEmpty = ParameterUtil.getEmptyDepositParameter();

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "aAmount", aAmount);
        request = buildCommand(request, "bAmount", bAmount);
        request = buildCommand(request, "startAt", startAtEmpty);
        request = buildCommand(request, "deposit", depositEmpty);
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Older filtered form: each null argument is replaced by its empty marker, but an empty
     * startAt string is sent as given because only null is checked.
     */
    @Deprecated
    public static Request getStandingOrderListRequest(Deposit deposit,
                                                      BigDecimal minAmount,
                                                      BigDecimal maxAmount,
                                                      String startAt) {
        String request = "SequenceId CIF AUTOTRANSFERLIST aAmount bAmount startAt deposit L=LANGUAGE";

        String aAmount = (minAmount == null) ? ParameterUtil.getEmptyNumberParameter() : String.valueOf(minAmount);
        String bAmount = (maxAmount == null) ? ParameterUtil.getEmptyNumberParameter() : String.valueOf(maxAmount);
        String startAtEmpty = (startAt == null) ? ParameterUtil.getEmptyDateParameter() : startAt;
        String depositEmpty = (deposit == null) ? ParameterUtil.getEmptyDepositParameter() : deposit.getNumber();

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "aAmount", aAmount);
        request = buildCommand(request, "bAmount", bAmount);
        request = buildCommand(request, "startAt", startAtEmpty);
        request = buildCommand(request, "deposit", depositEmpty);
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Filtered standing-order list; missing dates, amounts, deposit and status are each replaced
     * by the matching empty marker.
     */
    public static Request getStandingOrderListFilteredRequest(StandingOrderRepository.FilterArgs args) {
        String request = "SequenceId CIF StandOrderList minAmount maxAmount minTransferDate maxTransferDate " +
                "minRegisterDate maxRegisterDate deposit status L=LANGUAGE";


        String minTransferDate = (args.minTransferDate == null || args.minTransferDate.length() == 0) ? ParameterUtil.getEmptyDateParameter() : args.minTransferDate;
        String maxTransferDate = (args.maxTransferDate == null || args.maxTransferDate.length() == 0) ? ParameterUtil.getEmptyDateParameter() : args.maxTransferDate;
        String minRegisterDate = (args.minRegisterDate == null || args.minRegisterDate.length() == 0) ? ParameterUtil.getEmptyDateParameter() : args.minRegisterDate;
        String maxRegisterDate = (args.maxRegisterDate == null || args.maxRegisterDate.length() == 0) ? ParameterUtil.getEmptyDateParameter() : args.maxRegisterDate;

        // -1 means no bound only when toPlainString gives exactly "-1": an amount of -1 is
        // dropped, but -1.00 prints as "-1.00" and is sent.
        String aAmount = (args.minAmount == null || args.minAmount.toPlainString().equals("-1")) ? ParameterUtil.getEmptyNumberParameter() : String.valueOf(args.minAmount);
        String bAmount = (args.maxAmount == null || args.maxAmount.toPlainString().equals("-1")) ? ParameterUtil.getEmptyNumberParameter() : String.valueOf(args.maxAmount);

        String depositNumberValue = (args.source == null) ? ParameterUtil.getEmptyDepositParameter() : args.source.getNumber();
        // A null or empty status becomes the empty-string marker.
        String statusValue = (args.status == null || args.status.length() == 0) ? ParameterUtil.getEmptyStringParameter() : args.status;

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "minAmount", aAmount);
        request = buildCommand(request, "maxAmount", bAmount);
        request = buildCommand(request, "minTransferDate", minTransferDate);
        request = buildCommand(request, "maxTransferDate", maxTransferDate);

        request = buildCommand(request, "minRegisterDate", minRegisterDate);
        request = buildCommand(request, "maxRegisterDate", maxRegisterDate);
        // status is filled before deposit, yet on the wire deposit still comes first because slot
        // positions follow the template.
        request = buildCommand(request, "status", statusValue);
        request = buildCommand(request, "deposit", depositNumberValue);

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Event list for one standing order, found by deposit and serial; status is always the
     * empty-string marker here.
     */
    public static Request getStandingEventListRequest(Deposit deposit, String id) {
        String request = "SequenceId CIF AUTOTRANSFERDETAIL Deposit Serial Status L=LANGUAGE";
        String status = ParameterUtil.getEmptyStringParameter();

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "Deposit", deposit.getNumber());
        request = buildCommand(request, "Serial", id);
        request = buildCommand(request, "Status", status);
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Unfiltered list of incoming standing transfers: every one of the eight filter slots gets its
     * empty marker.
     */
    public static Request getIncomingEventListRequest() {

        String request = "SequenceId CIF DESTINATIONAUTOTRANSFERLIST aDate bDate aAmount bAmount serial status source target L=LANGUAGE";

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");


        String aDate = ParameterUtil.getEmptyDateParameter();
        String bDate = ParameterUtil.getEmptyDateParameter();
        String aAmount = ParameterUtil.getEmptyNumberParameter();
        String bAmount = ParameterUtil.getEmptyNumberParameter();
        String serial = ParameterUtil.getEmptyStringParameter();
        String status = ParameterUtil.getEmptyStringParameter();
        String source = ParameterUtil.getEmptyDepositParameter();
        String target = ParameterUtil.getEmptyDepositParameter();

        request = buildCommand(request, "aDate", aDate);
        request = buildCommand(request, "bDate", bDate);

        request = buildCommand(request, "aAmount", aAmount);
        request = buildCommand(request, "bAmount", bAmount);

        request = buildCommand(request, "serial", serial);
        request = buildCommand(request, "status", status);

        request = buildCommand(request, "source", source);
        request = buildCommand(request, "target", target);

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Only the date range, the amount range and the target deposit come from the filter; serial,
     * status and source are always empty markers.
     */
    public static Request getIncomingEventListFilteredRequest(IncomingEventRepository.FilterArgs args) {

        String request = "SequenceId CIF DESTINATIONAUTOTRANSFERLIST aDate bDate aAmount bAmount serial status source target L=LANGUAGE";

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        // Dates fall back to the empty marker on null or empty; amounts fall back only on null.
        String aDate = (args.minDate == null || args.minDate.length() == 0) ? ParameterUtil.getEmptyDateParameter() : args.minDate;
        String bDate = (args.maxDate == null || args.maxDate.length() == 0) ? ParameterUtil.getEmptyDateParameter() : args.maxDate;

        String aAmount = (args.minAmount == null) ? ParameterUtil.getEmptyNumberParameter() : String.valueOf(args.minAmount);
        String bAmount = (args.maxAmount == null) ? ParameterUtil.getEmptyNumberParameter() : String.valueOf(args.maxAmount);
        String serial = ParameterUtil.getEmptyStringParameter();
        String status = ParameterUtil.getEmptyStringParameter();
        String source = ParameterUtil.getEmptyDepositParameter();
        String targetDepositNumber = (args.target == null) ? ParameterUtil.getEmptyDepositParameter() : args.target.getNumber();

        request = buildCommand(request, "aDate", aDate);
        request = buildCommand(request, "bDate", bDate);

        request = buildCommand(request, "aAmount", aAmount);
        request = buildCommand(request, "bAmount", bAmount);

        request = buildCommand(request, "serial", serial);
        request = buildCommand(request, "status", status);

        request = buildCommand(request, "source", source);
        request = buildCommand(request, "target", targetDepositNumber);

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Older date-range form: missing dates are replaced by fixed date strings rather than empty
     * markers, and both amounts are sent as "0".
     */
    @Deprecated
    public static Request getIncomingEventListRequest(String aDate, String bDate) {

        String request = "SequenceId CIF DESTINATIONAUTOTRANSFERLIST aDate bDate aAmount bAmount serial status source target L=LANGUAGE";

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        // The arguments are reassigned with their defaults before use, so the value sent is never
        // null.
        aDate = (aDate == null || aDate.length() == 0) ? "13800101" : aDate;
        bDate = (bDate == null || bDate.length() == 0) ? "13950101" : bDate;

        String aAmount = "0";
        String bAmount = "0";
        String serial = ParameterUtil.getEmptyStringParameter();
        String status = ParameterUtil.getEmptyStringParameter();
        String source = ParameterUtil.getEmptyDepositParameter();
        String target = ParameterUtil.getEmptyDepositParameter();

        request = buildCommand(request, "aDate", aDate);
        request = buildCommand(request, "bDate", bDate);

        request = buildCommand(request, "aAmount", aAmount);
        request = buildCommand(request, "bAmount", bAmount);

        request = buildCommand(request, "serial", serial);
        request = buildCommand(request, "status", status);

        request = buildCommand(request, "source", source);
        request = buildCommand(request, "target", target);

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Schedules a standing transfer; term size, count, start date and interval type are sent as
     * the caller's strings without checks.
     */
    public static Request getStandingOrderTransferRequest(Deposit source, Deposit target,
                                                          BigDecimal amount, String termSize, String termCount, String startAt, String interval) {
        String request = "SequenceId CIF AUTOTRANSFER Amount TermSize Count StartsAt TermType Source Target L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "Amount", String.valueOf(amount));
        request = buildCommand(request, "TermSize", termSize);
        request = buildCommand(request, "Count", termCount);
        request = buildCommand(request, "StartsAt", startAt);

        // The interval argument fills the TermType slot.
        request = buildCommand(request, "TermType", interval);
        request = buildCommand(request, "Source", source.getNumber());
        request = buildCommand(request, "Target", target.getNumber());

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Cancels a standing transfer by its serial.
     */
    public static Request getCancelStandingOrderRequest(String serial) {
        String request = "SequenceId CIF CANCELAUTOTRANSFER Serial L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "Serial", serial);
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Username change: old and new names are quoted into their slots in that order; the log is not
     * masked.
     */
    public static Request getChangeUsernameRequest(String oldUsername, String newUsername) {
        String request = "SequenceId CIF CHANGEUSERNAME oldUsername newUsername L=LANGUAGE";

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "oldUsername", oldUsername);

        request = buildCommand(request, "newUsername", newUsername);

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Password change; the masked log from token 3 hides both passwords.
     */
    public static Request getChangePasswordRequest(String oldPassword, String newPassword) {
        String request = "SequenceId CIF cp oldPassword newPassword L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "oldPassword", oldPassword);
        request = buildCommand(request, "newPassword", newPassword);

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", maskNToken(request, 3));

        return buildRequest(request);
    }

    /**
     * Changes the deposit PIN; both PINs are hidden in the log by masking from token 3.
     */
    public static Request getChangeDepositPinRequest(String oldPin, String newPin) {
        String request = "SequenceId CIF CHANGESECONDPASSWORD oldPin newPin L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "oldPin", oldPin);
        request = buildCommand(request, "newPin", newPin);

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", maskNToken(request, 3));

        return buildRequest(request);
    }

    /**
     * The current PIN comes from the card via getManipulatedPIN, the new PIN is sent exactly as
     * passed.
     */
    public static Request getChangeCardPinRequest(Card card, String newPin) {
        String request = "SequenceId CIF cc OldPIN PAN CVV ExpiresAt NewPIN L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "OldPIN", card.getManipulatedPIN());
        request = buildCommand(request, "PAN", card.getPAN());
        request = buildCommand(request, "CVV", card.getCVV());
        request = buildCommand(request, "ExpiresAt", card.getExpiresAt());
        request = buildCommand(request, "NewPIN", newPin);

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", maskNToken(request, 3));

        return buildRequest(request);
    }

    /**
     * The two "all" words after the deposit are fixed template text.
     */
    public static Request getPeriodicsListRequest(Deposit deposit) {
        String request = "SequenceId CIF pl Deposit all all L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "Deposit", deposit.getNumber());

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * PeriodicType.PeriodicalBalance selects the "bp" command; every other type, including null,
     * selects "sp".
     */
    public static Request getAddPeriodicServiceRequest(Periodic periodic) {
        String request;
        if (periodic.getType() == PeriodicType.PeriodicalBalance)
            request = "SequenceId CIF bp Period Deposit L=LANGUAGE";
        else
            request = "SequenceId CIF sp Period Deposit L=LANGUAGE";

        String period = "";
        // Daily gives period "1", Weekly "7" and any other duration type, including null, "30";
        // e.g. a Weekly balance service sends "bp" with "7".
        if (periodic.getDurationType() == DurationType.Daily) period = "1";
        else if (periodic.getDurationType() == DurationType.Weekly) period = "7";
        else period = "30";

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "Period", period);
        request = buildCommand(request, "Deposit", periodic.getDeposit().getNumber());
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Cancel mirrors the add request: PeriodicalBalance selects "PBCA", any other type "PSCA",
     * with the same period mapping.
     */
    public static Request getCancelPeriodicServiceRequest(Periodic periodic) {
        String request;
        if (periodic.getType() == PeriodicType.PeriodicalBalance)
            request = "SequenceId CIF PBCA Period Deposit L=LANGUAGE";
        else
            request = "SequenceId CIF PSCA Period Deposit L=LANGUAGE";

        String period = "";
        if (periodic.getDurationType() == DurationType.Daily) period = "1";
        else if (periodic.getDurationType() == DurationType.Weekly) period = "7";
        else period = "30";

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "Period", String.valueOf(period));
        request = buildCommand(request, "Deposit", periodic.getDeposit().getNumber());
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Requests the list of payment services with only the sequence number and CIF.
     */
    public static Request getPaymentServiceListRequest() {
        String request = "SequenceId CIF PAYMENTSERVICES";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Payment preview: the profile's server-side id, then up to five parameter/value pairs filled
     * by replace.
     */
    public static Request getPaymentPreviewRequest(Payment payment) {
        String request = "SequenceId CIF PAYMENTPREVIEW PaymentId PRM0 VAL0 PRM1 VAL1 PRM2 VAL2 PRM3 VAL3 PRM4 VAL4";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "PaymentId", payment.getPaymentProfile().getServerSideId());

        PaymentProfile paymentProfile = payment.getPaymentProfile();
        // Must run after PaymentId is filled and before nothing else remains, since replace only
        // touches the PRM and VAL placeholders.
        request = replace(request, paymentProfile);

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Card-to-IBAN transfer; the command word is uppercase "TR", distinct from the "tr" used by
     * the card-to-card and card-to-deposit builders.
     */
    public static Request getCardToIbanTransferRequest(Card card, String iban, BigDecimal amount) {
        String request = "SequenceId CIF TR PIN Amount SourcePAN CVV ExpiresAt TargetIban L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "PIN", card.getManipulatedPIN());
        request = buildCommand(request, "Amount", String.valueOf(amount));
        request = buildCommand(request, "SourcePAN", card.getPAN());
        request = buildCommand(request, "CVV", card.getCVV());
        request = buildCommand(request, "ExpiresAt", card.getExpiresAt());
        request = buildCommand(request, "TargetIban", iban);
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", maskNToken(request, 3));

        return buildRequest(request);
    }

    /**
     * Card payment confirmation: card fields, payment id, the five parameter pairs and the contact
     * fields, in that order on the wire.
     */
    public static Request getPaymentConfirmRequest(Payment payment) {
        String request = "SequenceId CIF PAYMENT PIN PAN CVV ExpiresAt PaymentId PRM0 VAL0 PRM1 VAL1 PRM2 VAL2 PRM3 VAL3 PRM4 VAL4 EMAIL PHONE_NUMBER";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "PIN", payment.getCard().getManipulatedPIN());
        request = buildCommand(request, "PAN", payment.getCard().getPAN());
        request = buildCommand(request, "CVV", payment.getCard().getCVV());
        request = buildCommand(request, "ExpiresAt", payment.getCard().getExpiresAt());

        request = buildCommand(request, "PaymentId", payment.getPaymentProfile().getServerSideId());

        PaymentProfile paymentProfile = payment.getPaymentProfile();
        request = replace(request, paymentProfile);

        request = buildCommand(request, "EMAIL", payment.getEmail());
        request = buildCommand(request, "PHONE_NUMBER", payment.getPhoneNumber());

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        // Masking from token 3 hides everything from the PIN onward, including the payment
        // parameters and contact details.
        logger.debug("request sending to Message Bank: '{}'", maskNToken(request, 3));

        return buildRequest(request);
    }

    /**
     * Deposit payment confirmation; PIN, OTP and ticket are each sent only when the payment's
     * confirmation arguments say they are required.
     */
    public static Request getPaymentByDepositConfirmRequest(Payment payment) {
        String request = "SequenceId CIF PSD DEPOSIT PAYMENT_ID PIN2 OTP otpSync TICKET PRM0 VAL0 PRM1 VAL1 " +
                "PRM2 VAL2 PRM3 VAL3 PRM4 VAL4 EMAIL PHONE_NUMBER";


        // A factor that is not required is replaced by the empty-string marker rather than left
        // out, so the slot layout never changes.
        String pinValue = (payment.getConfirmationArgs().isPinRequired()) ? payment.getConfirmationArgs().getPin() : ParameterUtil.getEmptyStringParameter();
        String otpValue = (payment.getConfirmationArgs().isOtpRequired()) ? payment.getConfirmationArgs().getOtp() : ParameterUtil.getEmptyStringParameter();
        String ticketValue = (payment.getConfirmationArgs().isTicketRequired()) ? payment.getConfirmationArgs().getTicket() : ParameterUtil.getEmptyStringParameter();

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "DEPOSIT", payment.getDeposit().getNumber());

        request = buildCommand(request, "PAYMENT_ID", payment.getPaymentProfile().getServerSideId());
        request = buildCommand(request, "PIN2", pinValue);
        request = buildCommand(request, "OTP", otpValue);
        // The second OTP rides in the otpSync slot behind OtpSyncClue; the lowercase placeholder
        // is unaffected by the earlier "OTP" replacement.
        request = buildCommand(request, "otpSync", OtpSyncClue + payment.getSecondOTP());
        request = buildCommand(request, "TICKET", ticketValue);
        PaymentProfile paymentProfile = payment.getPaymentProfile();
        request = replace(request, paymentProfile);

        request = buildCommand(request, "EMAIL", payment.getEmail());
        request = buildCommand(request, "PHONE_NUMBER", payment.getPhoneNumber());

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        // Tokens 3 and 4 are the deposit and payment id, so masking starts at the PIN in token 5.
        logger.debug("request sending to Message Bank: '{}'", maskNToken(request, 5));

        return buildRequest(request);
    }

    /**
     * Card fields only; masked from token 3 like the other card commands.
     */
    public static Request getHotCardRequest(Card card) {
        String request = "SequenceId CIF ht PIN PAN CVV ExpiresAt L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "PIN", card.getManipulatedPIN());
        request = buildCommand(request, "PAN", card.getPAN());
        request = buildCommand(request, "CVV", card.getCVV());
        request = buildCommand(request, "ExpiresAt", card.getExpiresAt());
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", maskNToken(request, 3));

        return buildRequest(request);
    }

    /**
     * Translates the transfer type into the numeric code sent to the server; a null type throws
     * NullPointerException at the switch.
     */
    public static Request getTransferConstraintsRequest(TransferType transferType) {
        // Kept when no case matches, so an unlisted TransferType value is still sent with this
        // number.
        int type = -4321761;
        switch (transferType) {
            case NTO:
                type = 48;
                break;
            case NTI:
                type = 484848;
                break;
            case RTG:
                type = 112;
                break;
            case ACH:
                type = 134;
                break;
            case SOI:
                type = 525252;
                break;
            case SOO:
                type = 52;
                break;
        }
        // The code is inserted as the quoted decimal string of the chosen int.
        String request = "SequenceId CIF TransferConstraint TransferType L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "TransferType", String.valueOf(type));
        request = buildCommand(request, "CIF", "0");
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Same "gi" command as the deposit version, with the Iban's number in the DEPOSIT slot.
     */
    public static Request getIbanRequest(Iban iban) {
        String request = "SequenceId CIF gi DEPOSIT L=LANGUAGE";

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "DEPOSIT", iban.getNumber());
        request = buildCommand(request, "CIF", "0");
        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }


    /**
     * A non-null date is sent as milliseconds since the Unix epoch from Date.getTime; null sends
     * the empty-date marker.
     */
    public static Request getReceipt(Date startDate) {
        String request = "SequenceId CIF RECEIPT DATE L=LANGUAGE";
        String date = startDate == null ? ParameterUtil.getEmptyDateParameter() :  String.valueOf(startDate.getTime()) ;
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "DATE", date);
        request = buildCommand(request, "CIF", "0");

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }




    /**
     * Report for one bill, identified by its bill id and pay id from the BillReportage.
     */
    public static Request getBillReportage(BillReportage billReportage) {
        String request = "SequenceId CIF BRP BILLID PAYID L=LANGUAGE";

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "BILLID", billReportage.getBillId());
        request = buildCommand(request, "PAYID", billReportage.getPayId());

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Lists available top-ups with only the sequence number and CIF.
     */
    public static Request getTopupList() {
        String request = "SequenceId CIF GETTOPUP L=LANGUAGE";

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Unlike the Card-based builders, the PIN is sent exactly as passed rather than through
     * getManipulatedPIN, and the amount is already a string.
     */
    public static Request getTopup(String pan, String pin, String cvv2, String expirationDate, String phoneNumber, String amount) {
        String request = "SequenceId CIF TOPUP PIN PAN CVV EXP PHONE AMOUNT L=LANGUAGE";

        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "PIN", pin);
        request = buildCommand(request, "PAN", pan);
        request = buildCommand(request, "CVV", cvv2);
        request = buildCommand(request, "EXP", expirationDate);
        request = buildCommand(request, "PHONE", phoneNumber);
        request = buildCommand(request, "AMOUNT", amount);

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", maskNToken(request, 3));

        return buildRequest(request);
    }

    /**
     * Each card value is sent with a key prefix ending in "<", the same style as OtpSyncClue, and
     * the language is fixed as "L=P" in the template.
     */
    public static Request payHotBilling(String secondPassword, String billId, String pan, String cvv2,
                                        String expirationDate) {

        String request = "SequenceId CIF AP RequestId PIN PAN CVV EXP L=P";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");
        request = buildCommand(request, "RequestId", billId);

        request = buildCommand(request, "PIN", "PIN<" + secondPassword);
        request = buildCommand(request, "PAN", "PAN<" + pan);
        request = buildCommand(request, "CVV", "CVV<" + cvv2);
        request = buildCommand(request, "EXP", "exp<" + expirationDate);

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);
        // Tokens 3 and 4 are the bill id and the PIN, so the bill id stays readable and the card
        // data is starred.
        logger.debug("request sending to Message Bank: '{}'", maskNToken(request, 4));

        return buildRequest(request);
    }

    /**
     * The paymentId argument is sent in the PHONENUMBER slot behind a "phoneNumber<" prefix; the
     * case-sensitive match keeps that text from being hit by the ISHOTBILLING replacement.
     */
    public static Request getHotBillingBill(String paymentId, String isHotBilling) {
        String request = "SequenceId CIF HB PHONENUMBER ISHOTBILLING L=P";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "PHONENUMBER", "phoneNumber<" + paymentId);
        request = buildCommand(request, "ISHOTBILLING", "isHotBilling<" + isHotBilling);

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Attaches a note to one statement line of a deposit; the template keeps its double space
     * after SDSN and a fixed "L=P".
     */
    public static Request setDepositStatementNote(String depositNumber, String statementId, String note) {
        String request = "SequenceId CIF SDSN  DEPOSITNUMBER STATEMENTID NOTE L=P";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "DEPOSITNUMBER", depositNumber);
        request = buildCommand(request, "STATEMENTID", statementId);
        request = buildCommand(request, "NOTE", note);

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Sends the caller's hash value so the server can compare it with its own copy of the contact
     * data.
     */
    public static Request getContactsRequest(String hashValue) {
        String request = "SequenceId CIF CONTACTINFOFULL HASHVAL L=LANGUAGE";
        request = buildCommand(request, "SequenceId", String.valueOf(nextSequenceID()));
        request = buildCommand(request, "CIF", "0");

        request = buildCommand(request, "HASHVAL", hashValue);

        request = request.replace("L=LANGUAGE", "L=" + requestLanguage);

        logger.debug("request sending to Message Bank: '{}'", request);

        return buildRequest(request);
    }

    /**
     * Every request except login and session goes through here. Unicode digits are normalised
     * first. The text is then encrypted with the current Cryptographer's symmetric cipher and
     * prefixed with the current session id and one space. Any exception, including one from
     * Session.getCurrent or from the cipher, is logged and null is returned, so callers can
     * receive a null Request.
     */
    private static Request buildRequest(String plainRequest) {
        Request fianlRequest = null;
        try {
            String t1 = convertNonEnglishDigitsToEnglish(plainRequest);
            logger.debug("After converting non english digits");
            logger.debug("Building request for session id: '{}'", LogProvider.maskLastFive(Session.getCurrent().getSessionId()));

            fianlRequest = new Request(Session.getCurrent().getSessionId() + _DefaultArgumentSeperator + EccCipher.create(DataContext.getCurrent().getContext()).encrypt(t1));
        } catch (Exception ex) {
            logger.error("Error at building request:", ex);
        }
        return fianlRequest;
    }

    /**
     * Maps every character that Character.isDigit accepts, in any Unicode script, to its ASCII
     * digit and copies all other characters; null or empty input is returned unchanged.
     */
    private static String convertNonEnglishDigitsToEnglish(String request) {
        if (request != null && !request.isEmpty()) {
            // The output has the same length as the input because each char maps to exactly one
            // char.
            char[] englishRequest = new char[request.length()];

            for (int i = 0; i < englishRequest.length; i++)
                if (Character.isDigit(request.charAt(i)))
                    englishRequest[i] = toEnglishDigit(request.charAt(i));
                else
                    englishRequest[i] = request.charAt(i);

            request = new String(englishRequest);
        }

        return request;
    }

    /**
     * Character.digit gives the digit's value 0 to 9, which is added to '0'; e.g. ARABIC-INDIC
     * DIGIT THREE has value 3 and becomes '3'.
     */
    private static char toEnglishDigit(char nonEnglishDigit) {
        return (char) ('0' + Character.digit(nonEnglishDigit, 10));
    }

    /**
     * Quotes the argument and replaces every occurrence of the placeholder, so a placeholder text
     * must appear only once in a template and matching is case-sensitive.
     */
    private static String buildCommand(String request, String cmd, String argument) {
        return request.replace(cmd, ParameterUtil.quote(argument));
    }

    /**
     * Fills the five PRM/VAL slot pairs from the profile's payment elements in iteration order and
     * puts the empty-string marker in every unused slot.
     */
    private static String replace(String request, PaymentProfile paymentProfile) {
        if (paymentProfile.getPaymentElements().isEmpty())
            for (int i = 0; i < 5; i++) {
                request = buildCommand(request, "PRM" + String.valueOf(i), ParameterUtil.getEmptyStringParameter());
                request = buildCommand(request, "VAL" + String.valueOf(i), ParameterUtil.getEmptyStringParameter());
            }
        else {
            int index = 0;
            // Element i fills PRMi with its server-side id and VALi with its value; e.g. two
            // elements fill slots 0 and 1 and slots 2 to 4 get empty markers.
            for (PaymentElement paymentElement : paymentProfile.getPaymentElements()) {
                request = buildCommand(request, "PRM" + String.valueOf(index), paymentElement.getServerSideId());
                request = buildCommand(request, "VAL" + String.valueOf(index), paymentElement.getValue());
                index++;
            }

            // Runs only when fewer than five elements exist; elements past the fifth find no PRM
            // or VAL placeholder and leave the text unchanged.
            for (int i = index; i < 5; i++) {
                request = buildCommand(request, "PRM" + String.valueOf(i), ParameterUtil.getEmptyStringParameter());
                request = buildCommand(request, "VAL" + String.valueOf(i), ParameterUtil.getEmptyStringParameter());
            }

        }
        return request;
    }

    /**
     * Sets the language used by every later request; requests already built keep the value they
     * were built with.
     */
    public static void setRequestLanguage(String language) {
        RequestFactory.requestLanguage = language;

        logger.debug("request language set: '{}'", RequestFactory.requestLanguage);
    }


    /**
     * Increments first and then wraps, so the first call returns 1 and the call after 127 returns
     * 0 because 128 % 128 is 0.
     */
    private static int nextSequenceID() {
        _SequenceId++;
        _SequenceId = _SequenceId % 128;
        return _SequenceId;
    }

    /**
     * Builds the log configuration DTO directly instead of an encrypted Request; the bank name is
     * the only value taken from the caller.
     */
    public static LogConfigRequestDto createLogConfigRequest(Context context, String bankName) {
        LogConfigRequestDto logConfigRequestDto = new LogConfigRequestDto();

        logConfigRequestDto.setVersion(1);
        logConfigRequestDto.setAppName("tosandroid");
        logConfigRequestDto.setBankName(bankName);
        logConfigRequestDto.setMobileOS("Android");

        try {
            // The version name is read from the package info of the running app; any Throwable
            // here leaves "not defined" as the version.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            logConfigRequestDto.setMobileVesion(versionName);
        } catch (Throwable ex) {
            logConfigRequestDto.setMobileVesion("not defined");
            logger.warn("cannot set application version", ex);
        }

        logger.info("LogConfigRequest created: '{}'", logConfigRequestDto);

        return logConfigRequestDto;
    }


    /**
     * Keeps the text before the nth space-separated token (counting from 0) and replaces the rest
     * with one '*' per character, so the logged length matches.
     */
    private static String maskNToken(String request, int nthToken) {
        // indexOf finds the first occurrence of that token's text, so if the same text appears
        // earlier the masking starts there; a value containing a space would shift the token
        // count.
        int startIndex = request.indexOf(request.split(" ")[nthToken]);
        String returnValue = request.substring(0, startIndex);
        for (int index = startIndex; index < request.length(); index++) {
            returnValue += "*";
        }
        return returnValue;
    }

}
