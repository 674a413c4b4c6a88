package app.bank.request;

import app.registry.database.DatabaseManager;
import app.payment.AuthSettings;
import app.payment.Account3;
import app.payment.ChequeDirection;
import app.payment.Account;
import app.payment.EventRequest;
import app.payment.Iban;
import app.payment.Loan;
import app.payment.Period;
import app.payment.PaymentElement;
import app.payment.PaymentProfile;
import app.payment.PaymentRequest;
import app.payment.Periodic;
import app.payment.PeriodicType;
import app.payment.StatementDetails;
import app.payment.TransferType;
import app.session.message.RequestMessage;
import app.session.crypto.AesCipher;
import app.session.crypto.CipherProvider;
import app.session.crypto.EccCipher;
import com.ixnolin.escape.ParamEscaper;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Builds each server command as space-separated plaintext: sequence number, CIF (always "0" in
 * this class), command word, arguments and usually a "L=Language" suffix. Placeholders are filled
 * with String.replace, which swaps every literal, case-sensitive match in the string built so far,
 * including values already substituted. A placeholder word must therefore appear only once in its
 * template, and the steps run in the order written. The "Language" and "LANGUAGE" suffixes are
 * never replaced here and are sent exactly as written.
 */
public final class RequestFactory {

    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(RequestFactory.class);

    /**
     * Shared by every request type, loginRequest included. The post-increment means the first
     * request carries 0. For example, with the counter at 5, accountsRequest builds "5 0 acc
     * L=Language" and leaves the counter at 6. As a plain int it wraps to Integer.MIN_VALUE after
     * 2147483647.
     */
    private static int sequenceCounter = 0;

    /**
     * Phrase separator character.
     */
    private static String separator = " ";

    /**
     * Create a new request to server for getting loan codes.
     */
    public static RequestMessage loanCodeRequest() {
        // The loan code slot always carries "LOAN".
        final String template = "SequenceId CIF lo LoanCode L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("LoanCode", "LOAN");
        return sendRequest(template);
    }

    /**
     * Create a new request to server for login a user.
     *
     * @param settings the authentication information of the user.
     */
    public static RequestMessage loginRequest(AuthSettings settings) {
        // Login does not go through sendRequest. Its plaintext is encrypted whole below and sent
        // with its own command prefix instead of the username. The login type is taken from
        // AuthSettings.prefixFor on the auth type.
        final String template = "SequenceId CIF login Username Password LoginType"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("Username", settings.getUsername())
                .replace("Password", settings.getPassword())
                .replace("LoginType", AuthSettings.prefixFor(settings.getAuthType()));
        // If anything below throws, null is returned instead of a message, as sendRequest does.
        final StringBuilder result = new StringBuilder();

        try {
            CipherProvider cipher = EccCipher.create(DatabaseManager.getInstance().getContext());

            // The AES branch sends "login" followed by the AES key, itself encrypted after
            // base64-decoding, then the separator, then the encrypted template.
            if (cipher instanceof AesCipher) {
                String key = cipher.encrypt(AesCipher.base64Decode(((AesCipher)cipher).getKey()));

                result.append("login")
                      .append(key)
                      .append(separator)
                      .append(cipher.encrypt(template));
            } else {
                // Any provider that is not an AesCipher is cast to EccCipher. Any other type fails
                // the cast, lands in the catch and yields an empty message. This branch sends
                // "LogOn", the session key as returned, the separator and the encrypted template.
                result.append("LogOn")
                        .append(((EccCipher)cipher).getSessionKey())
                        .append(separator)
                        .append(((EccCipher)cipher).encrypt(template));
            }
        } catch (final Throwable e) {
            LOGGER.error("Could not build login request", e);
            return null;
        }

        // The builder's receiver chain runs before the final argument is evaluated, so a failed
        // encryption leaves a partial builder, which is never returned.
        return new RequestMessage(result.toString());
    }

    /**
     * Create a new request to server for getting account information.
     *
     * @param account a deposit instance that contains account information that we want them.
     * @return a new account request.
     */
    public static RequestMessage accountRequest(Account account) {
        // Same "acc" command as accountsRequest, with the deposit's getName3 added as an argument.
        final String template = "SequenceId CIF acc Deposit L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("Deposit", account.getName3());
        return sendRequest(template);
    }

    /**
     * Create a new request to server for getting auto transfer list that has been
     * created by <tt>this</tt> user.
     *
     * @return a new auto transfer list request.
     */
    public static RequestMessage autoTransferListDefaultRequest() {
        // Every filter is sent as the literal "null", and the deposit as "0-0-0-0".
        final String template = "SequenceId CIF AUTOTRANSFERLIST aAmount bAmount startAt deposit L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("aAmount", "null")
                .replace("bAmount", "null")
                .replace("startAt", "null")
                .replace("deposit", "0-0-0-0");

        return sendRequest(template);
    }

    /**
     * Create a new request to server for getting the destination auto transfer list
     * with default filters.
     *
     * @return a new auto transfer list request.
     */
    public static RequestMessage defaultAutoTransferListRequest() {
        // Same command and slot layout as autoTransferListRequest, but with fixed date bounds,
        // zero amounts and every other filter set to "null" or "0-0-0-0".
        final String template = ("SequenceId CIF DESTINATIONAUTOTRANSFERLIST aDate bDate aAmount bAmount " +
                                                        "serial status source target L=Language")
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("aDate", "13800101")
                .replace("bDate", "13950101")
                .replace("aAmount", "0")
                .replace("bAmount", "0")
                .replace("serial", "null")
                .replace("status", "null")
                .replace("source", "0-0-0-0")
                .replace("target", "0-0-0-0");
        return sendRequest(template);
    }

    /**
     * Create a new request to server for auto transfer a deposit to another deposit.
     *
     * @param   source              The deposit to that money should transfer from it.
     * @param   destination         The deposit to that money should transfer.
     * @param   amount              The money that should transfer.
     * @param   termSize            The period of transferring.
     * @param   numberOfTransfer    Number of transfer.
     * @param   startAt             Event date.
     * @param   frequencyName       The term type.
     *
     * @return  a new auto transfer request.
     */
    public static RequestMessage autoTransferRequest(Account source, Account destination,
                                              BigDecimal amount, String termSize, String numberOfTransfer,
                                              String startAt, String frequencyName) {
        // String.valueOf gives "null" for a null amount. Each String argument must be non-null,
        // because String.replace throws NullPointerException for a null replacement.
        final String template = ("SequenceId CIF AUTOTRANSFER Amount TermSize Count StartsAt TermType Source Target " +
                                                 "L=Language")
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("Amount", String.valueOf(amount))
                .replace("TermSize", termSize)
                .replace("Count", numberOfTransfer)
                .replace("StartsAt", startAt)
                .replace("TermType", frequencyName)
                .replace("Source", source.getName3())
                .replace("Target", destination.getName3());

        return sendRequest(template);
    }

    /**
     * Create a new request to server for getting auto transfer details with defined input parameters.
     *
     * @param   deposit             The destination account.
     * @param   id                  Serial of the auto transfer.
     *
     * @return  a new auto transfer detail request.
     */
    public static RequestMessage autoTransferDetailRequest(Account deposit, String id) {
        final String template = "SequenceId CIF AUTOTRANSFERDETAIL Deposit Serial Status L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0").replace("Deposit", deposit.getName3())
                .replace("Serial", id).replace("Status", "null");

        return sendRequest(template);
    }

    /**
     * Create a new keyword request to server with the keyword <tt>all</tt>.
     *
     * @return a new keyword request.
     */
    public static RequestMessage allRequest() {
        // Same "A" command as keywordRequest, but sends the fixed keyword "all" without passing it
        // through ParamEscaper.escape.
        final String template = "SequenceId CIF A Keyword L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("Keyword", "all");
        return sendRequest(template);
    }

    /**
     * Create a new request to server in order to getting transactions of deposit.
     *
     * @param   deposit     The deposit account.
     * @param   startAt     Start date.
     * @param   closeAt     End date.
     *
     * @return a new deposit transaction list request.
     */
    public static RequestMessage depositTransactionsRequest(Account deposit, String startAt, String closeAt) {
        final String template = "SequenceId CIF md 100 StartAt CloseAt Deposit L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("StartAt", startAt)
                .replace("CloseAt", closeAt)
                .replace("Deposit", deposit.getName3());

        return sendRequest(template);
    }

    /**
     * Create a new request to server to transfer from a deposit to other deposits with Ach.
     *
     * @param   from                    The deposit that money should transfer from it.
     * @param   destinationHolderName   Name of destination deposit's holder.
     * @param   shebaNumber             The sheba number of deposit that money should transfer to it.
     * @param   amount                  The money that should transfer.
     *
     * @return a new Ach transfer request.
     */
    public static RequestMessage achTransferRequest(Account from, String destinationHolderName, String shebaNumber,
                                             BigDecimal amount) {
        // Only the holder name goes through ParamEscaper.escape. String.valueOf turns a null amount into the
        // text "null" instead of throwing.
        final String template = "SequenceId CIF achTransfer Amount IBAN Name Deposit L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("Amount", String.valueOf(amount))
                .replace("IBAN", shebaNumber)
                .replace("Name", ParamEscaper.escape(destinationHolderName))
                .replace("Deposit", from.getName3());

        return sendRequest(template);
    }

    /**
     * Create a new request to server to Rt transfer from a deposit to other deposits.
     *
     * @param   from                    The deposit that money should transfer from it.
     * @param   firstName               First name of destination owner.
     * @param   lastName                Last name of destination owner.
     * @param   telephone               Telephone of destination owner.
     * @param   shebaNumber             The sheba number of deposit that money should transfer to it.
     * @param   amount                  The money that should transfer.
     *
     * @return a new Rt transfer request.
     */
    public static RequestMessage realTimeTransferRequest(Account from, String firstName, String lastName, String telephone,
                                                  String shebaNumber, BigDecimal amount) {
        // An empty or null telephone is sent as "null". Both name parts go through ParamEscaper.escape, while
        // the sheba number is inserted as given.
        final String template = "SequenceId CIF RT Amount IBAN NameFrst NameLast Telphone Deposit L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("Amount", String.valueOf(amount))
                .replace("IBAN", shebaNumber)
                .replace("NameFrst", ParamEscaper.escape(firstName))
                .replace("NameLast", ParamEscaper.escape(lastName))
                .replace("Telphone", (telephone == null || telephone.length() == 0) ? "null" : telephone)
                .replace("Deposit", from.getName3());

        return sendRequest(template);
    }

    /**
     * Create a new request to server for getting a specified deposit.
     *
     * @param   iban The iban of the deposit.
     *
     * @return a new deposit info request.
     */
    public static RequestMessage depositInfoRequest(Iban iban) {
        // Uses the same "gi" command as depositDetailRequest, keyed by the IBAN number instead of
        // getName3. The deposit is substituted before CIF here. The uppercase "L=LANGUAGE" suffix
        // is likewise never substituted.
        final String template = "SequenceId CIF gi DEPOSIT L=LANGUAGE"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("DEPOSIT", iban.getNumber())
                .replace("CIF", "0");

        return sendRequest(template);
    }

    /**
     * Create a new request to server for getting auto transfer list of an user.
     *
     * @param   request Event request that contains information of user.
     *
     * @return a new request for getting auto transfer list.
     */
    public static RequestMessage autoTransferListRequest(EventRequest request) {
        // The counter is consumed here, before the slots below are read from the event request.
        final String template = ("SequenceId CIF DESTINATIONAUTOTRANSFERLIST aDate bDate aAmount bAmount " +
                                                        "serial status source target L=Language")
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0");
        // Empty or null serial strings become "null", while null amounts become "0". The order
        // serial fills the aDate slot and the event serial fills bDate. The source slot is always
        // "0-0-0-0", as is the target when no target deposit is set.
        String aDate = (request.orderSerial != null && request.orderSerial.length() != 0)
                ? request.orderSerial
                : "null";
        String bDate = (request.eventSerial != null && request.eventSerial.length() != 0)
                ? request.eventSerial
                : "null";
        String aAmount = (request.transactionAmount == null)
                ? "0"
                : String.valueOf(request.transactionAmount);
        String bAmount = (request.transferredAmount == null)
                ? "0"
                : String.valueOf(request.transferredAmount);
        String destination = (request.target == null)
                ? "0-0-0-0"
                : request.target.getName3();

        return sendRequest(template.replace("aDate", aDate)
                                    .replace("bDate", bDate)
                                    .replace("aAmount", aAmount)
                                    .replace("bAmount", bAmount)
                                    .replace("serial", "null")
                                    .replace("status", "null")
                                    .replace("source", "0-0-0-0")
                                    .replace("target", destination));
    }

    /**
     * Create a new request to server for getting details of a loan.
     *
     * @param   loan the loan.
     *
     * @return a new loan request.
     */
    public static RequestMessage loanTransactionRequest(Loan loan) {
        final String template = "SequenceId CIF T Loan L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("Loan", loan.getNumber());

        return sendRequest(template);
    }

    /**
     * Create a new request to server for getting the preview of a payment.
     *
     * @param   request the payment request.
     *
     * @return a new payment preview request.
     */
    public static RequestMessage paymentPreviewRequest(PaymentRequest request) {
        // The sequence number and payment id are substituted before fillParameters fills the
        // parameter slots. This template has no language suffix.
        final String template = fillParameters(("SequenceId CIF PAYMENTPREVIEW PaymentId " +
                                                           "PRM0 VAL0 PRM1 VAL1 PRM2 VAL2 PRM3 VAL3 PRM4 VAL4")
                                     .replace("SequenceId", String.valueOf(sequenceCounter++))
                                     .replace("CIF", "0")
                                     .replace("PaymentId", request.getProfile().getServerSideId()),
                                            request.getProfile());
        return sendRequest(template);
    }

    /**
     * Create a new request for getting balance of an account.
     *
     * @param   periodic information about peroidical balance.
     *
     * @return a new periodical balance request.
     */
    public static RequestMessage periodicBalanceRequest(Periodic periodic) {
        final String basePattern;
        // PeriodicalBalance selects "bp". Every other type, null included, selects "sp".
        if (periodic.getType() == PeriodicType.PeriodicalBalance)
            basePattern = "SequenceId CIF bp Period Deposit L=Language";
        else
            basePattern = "SequenceId CIF sp Period Deposit L=Language";
        String duration;
        // Daily sends 1 and Weekly sends 7. Any other duration, null included, sends 30.
        if (periodic.getDurationType() == Period.Daily)
            duration = "1";
        else if (periodic.getDurationType() == Period.Weekly)
            duration = "7";
        else
            duration = "30";

        final String template = basePattern
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("Period", duration)
                .replace("Deposit", periodic.getDeposit().getName3());
        return sendRequest(template);
    }

    /**
     * Creates a new request to server for getting list of standing orders by some specified conditions.
     *
     * @param   details contains some information that should use in query.
     *
     * @return a new standing order list request.
     */
    public static RequestMessage standingOrderListRequest(StatementDetails details) {
        // A null balance or a null or empty string is sent as "null", and a null account as
        // "0-0-0-0". The minDate slot takes details.title and maxDate takes details.reference. The
        // aDate, bDate and status slots are always "null".
        final String template = ("SequenceId CIF StandOrderList minAmount maxAmount " +
                                           "minDate maxDate aDate bDate deposit status L=Language")
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("minAmount", (details.openingBalance == null) ? "null" : String.valueOf(details.openingBalance))
                .replace("maxAmount", (details.closingBalance == null) ? "null" : String.valueOf(details.closingBalance))
                .replace("minDate", (details.title == null || details.title.length() == 0) ? "null" : details.title)
                .replace("maxDate", (details.reference == null || details.reference.length() == 0) ? "null" : details.reference)
                .replace("aDate", "null")
                .replace("bDate", "null")
                .replace("status", "null")
                .replace("deposit", (details.account == null) ? "0-0-0-0" : details.account.getName3());

        return sendRequest(template);
    }

    /**
     * A null type makes the enum switch throw NullPointerException before any sequence number is
     * consumed.
     */
    public static RequestMessage transferConstraintRequest(TransferType type) {
        // Server-side code of each transfer type.
        int typeValue;
        switch (type) {
            case NTI:
                typeValue = 484848;
                break;
            case NTO:
                typeValue = 48;
                break;
            case RTG:
                typeValue = 112;
                break;
            case ACH:
                typeValue = 134;
                break;
            case SOI:
                typeValue = 525252;
                break;
            case SOO:
                typeValue = 52;
                break;
            // Any constant without its own case is sent with this fallback code.
            default:
                typeValue = -4321761;
        }

        final String template = "SequenceId CIF TransferConstraint TransferType L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("TransferType", String.valueOf(typeValue))
                .replace("CIF", "0");

        return sendRequest(template);
    }

    public static RequestMessage cardBalanceRequest(Account3 card) {
        // Every card request fills PIN from getNote, PAN from getNumberValue, CVV from getPrefix
        // and ExpiresAt from getSuffix, and sends them inside the encrypted command.
        final String template = "SequenceId CIF cb PIN PAN CVV ExpiresAt L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("PIN", card.getNote())
                .replace("PAN", card.getNumberValue())
                .replace("CVV", card.getPrefix())
                .replace("ExpiresAt", card.getSuffix());
        return sendRequest(template);
    }

    public static RequestMessage cardToDepositTransferRequest(Account3 from, Account to, BigDecimal amount) {
        // Same "tr" command as cardToCardTransferRequest. Only the TargetPAN slot differs: here it
        // carries the deposit's getName3 instead of a card number.
        final String template = "SequenceId CIF tr PIN Amount SourcePAN CVV ExpiresAt TargetPAN L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("PIN", from.getNote())
                .replace("Amount", String.valueOf(amount))
                .replace("SourcePAN", from.getNumberValue())
                .replace("CVV", from.getPrefix())
                .replace("ExpiresAt", from.getSuffix())
                .replace("TargetPAN", to.getName3());

        return sendRequest(template);
    }

    public static RequestMessage cardToCardTransferRequest(Account3 from, Account3 to, BigDecimal amount) {
        // Only the target differs from cardToDepositTransferRequest: TargetPAN takes the
        // destination card's getNumberValue.
        final String template = "SequenceId CIF tr PIN Amount SourcePAN CVV ExpiresAt TargetPAN L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("PIN", from.getNote())
                .replace("Amount", String.valueOf(amount))
                .replace("SourcePAN", from.getNumberValue())
                .replace("CVV", from.getPrefix())
                .replace("ExpiresAt", from.getSuffix())
                .replace("TargetPAN", to.getNumberValue());

        return sendRequest(template);
    }

    public static RequestMessage changeCardPinRequest(Account3 card, String newPin) {
        final String template = "SequenceId CIF cc OldPIN PAN CVV ExpiresAt NewPIN L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("OldPIN", card.getNote())
                .replace("PAN", card.getNumberValue())
                .replace("CVV", card.getPrefix())
                .replace("ExpiresAt", card.getSuffix())
                .replace("NewPIN", newPin);

        return sendRequest(template);
    }

    public static RequestMessage cardBillPaymentRequest(Account3 card, String billingId, String paymentId) {
        final String template = "SequenceId CIF cbp PIN PAN CVV ExpiresAt BillingId PaymentId L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("PIN", card.getNote())
                .replace("PAN", card.getNumberValue())
                .replace("CVV", card.getPrefix())
                .replace("ExpiresAt", card.getSuffix())
                .replace("BillingId", billingId)
                .replace("PaymentId", paymentId);

        return sendRequest(template);
    }

    public static RequestMessage cardToIbanTransferRequest(Account3 from, String shebaNumber, BigDecimal amount) {
        // Uppercase "TR" is a separate command from the lowercase "tr" used for card targets. The
        // target slot carries the sheba number as given.
        final String template = "SequenceId CIF TR PIN Amount SourcePAN CVV ExpiresAt TargetIban L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("PIN", from.getNote())
                .replace("Amount", String.valueOf(amount))
                .replace("SourcePAN", from.getNumberValue())
                .replace("CVV", from.getPrefix())
                .replace("ExpiresAt", from.getSuffix())
                .replace("TargetIban", shebaNumber);

        return sendRequest(template);
    }

    public static RequestMessage lastChequeStatusRequest(ChequeDirection chequeDirection, Account forDeposit) {
        // Outgoing sends "M". Any other direction, null included, sends "T".
        final String template = "SequenceId CIF LASTCHEQUESSTATUS ChequeType Deposit L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("ChequeType",
                        ((chequeDirection == ChequeDirection.Outgoing) ? "M" : "T"))
                .replace("Deposit", forDeposit.getName3());

        return sendRequest(template);
    }

    /**
     * The id passes through ParamEscaper.escape before substitution.
     */
    public static RequestMessage keywordRequest(String id) {
        final String template = "SequenceId CIF A Keyword L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("Keyword", ParamEscaper.escape(id));
        return sendRequest(template);
    }

    /**
     * Both ids are inserted without a null check and must be non-null.
     */
    public static RequestMessage paymentStatusRequest(String requestId, String billlID) {
        final String template = "SequenceId CIF ar RequestId PaymentId L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("RequestId", requestId)
                .replace("PaymentId", billlID);

        return sendRequest(template);
    }

    public static RequestMessage otpTransferRequest(String referenceNumber, String note, String otp, String ticket) {
        // Null or empty note, OTP and ticket each become "null". The reference number is used as
        // is and must be non-null.
        String passwordSten = (note == null || note.length() == 0)
                ? "null"
                : note;
        String otpSten = (otp == null || otp.length() == 0)
                ? "null"
                : otp;
        String ticketSten = (ticket == null || ticket.length() == 0)
                ? "null"
                : ticket;
        final String template = "SequenceId CIF tar RequestId PIN Ticket OTP L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("RequestId", referenceNumber)
                .replace("PIN", passwordSten)
                .replace("Ticket", ticketSten)
                .replace("OTP", otpSten);

        return sendRequest(template);
    }

    /**
     * The target deposit comes before the source in this template, the reverse of the parameter
     * order.
     */
    public static RequestMessage accountTransferRequest(String fromDeposit, String toDeposit, BigDecimal amount) {
        final String template = "SequenceId CIF at Amount TargetDeposit SourceDeposit L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("Amount", String.valueOf(amount))
                .replace("TargetDeposit", toDeposit)
                .replace("SourceDeposit", fromDeposit);

        return sendRequest(template);
    }

    /**
     * The deposit is a plain string, while the loan contributes its getNumber.
     */
    public static RequestMessage loanPaymentRequest(BigDecimal amount, Loan loan, String deposit) {
        final String template = "SequenceId CIF LP Amount LoanNumber DepositNumber L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("Amount", String.valueOf(amount))
                .replace("LoanNumber", loan.getNumber())
                .replace("DepositNumber", deposit);

        return sendRequest(template);
    }

    /**
     * Fills the five PRM/VAL slot pairs, numbered 0 to 4, from the profile's elements in list
     * order. Slots without an element get "null". For example, with two elements, PRM0/VAL0 and
     * PRM1/VAL1 take the server-side ids and tokens, and PRM2 to PRM4 with their VALs become
     * "null".
     */
    private static String fillParameters(String template, PaymentProfile pp) {
        String result;
        // An empty element list turns all five pairs into "null".
        if (pp.getElements().isEmpty()) {
            int i = 0;
            result = template;
            while (i < 5) {
                result = result.replace("PRM" + String.valueOf(i), "null")
                               .replace("VAL" + String.valueOf(i), "null");
                ++i;
            }

            return result;
        } else {
            int j = 0;
            result = template;

            // Elements beyond the fifth find no "PRM5" or later placeholder, so their replace
            // calls change nothing and they are dropped. The cast requires getElements to return
            // an ArrayList at runtime.
            for (PaymentElement element : (ArrayList<PaymentElement>) pp.getElements()) {
                result = result.replace("PRM" + String.valueOf(j), element.getServerSideId())
                               .replace("VAL" + String.valueOf(j), element.getToken());
                ++j;
            }

            // Pads the remaining slots. Once j reaches 5 the loop does nothing.
            while(j < 5) {
                result = result.replace("PRM" + String.valueOf(j), "null")
                               .replace("VAL" + String.valueOf(j), "null");
                ++j;
            }
            return result;
        }
    }

    public static RequestMessage depositTypeRequest() {
        final String template = "SequenceId CIF R DepositType L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("DepositType", "0");

        return sendRequest(template);
    }

    public static RequestMessage bondOrderRequest(Account deposit) {
        final String template = "SequenceId CIF bo Deposit L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("Deposit", deposit.getName3());

        return sendRequest(template);
    }

    /**
     * Create a new request to server for paying a bill.
     *
     * @param deposit deposit number from witch money will subtract.
     * @param billId bill number.
     * @param paymentId payment number of bill.
     * @return The bill payment request
     */
    public static RequestMessage billPaymentRequest(Account deposit, String billId, String paymentId) {
        // Placeholders here are uppercase and so are distinct from the mixed-case ones in other
        // templates. The language suffix is left as written.
        final String template = "SequenceId CIF DBP BILL_ID PAYMENT_ID DEPOSIT L=LANGUAGE"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("BILL_ID", billId)
                .replace("PAYMENT_ID", paymentId)
                .replace("DEPOSIT", deposit.getName3());

        return sendRequest(template);
    }

    public static RequestMessage cardPaymentRequest(PaymentRequest request) {
        // The card fields and payment id are substituted first, then fillParameters fills the five
        // parameter slots. The counter is consumed even if a later step throws.
        final String template = fillParameters(("SequenceId CIF PAYMENT PIN PAN CVV ExpiresAt PaymentId " +
                                                        "PRM0 VAL0 PRM1 VAL1 PRM2 VAL2 PRM3 VAL3 PRM4 VAL4")
                                     .replace("SequenceId", String.valueOf(sequenceCounter++))
                                     .replace("CIF", "0")
                                     .replace("PIN", request.getCard().getNote())
                                     .replace("PAN", request.getCard().getNumberValue())
                                     .replace("CVV", request.getCard().getPrefix())
                                     .replace("ExpiresAt", request.getCard().getSuffix())
                                     .replace("PaymentId", request.getProfile().getServerSideId()),
                                            request.getProfile());
        return sendRequest(template);
    }

    public static RequestMessage periodicCardBalanceRequest(Periodic periodic) {
        final String basePattern;
        // Same mapping as periodicBalanceRequest, with "PBCA" and "PSCA" as the command words.
        if (periodic.getType() == PeriodicType.PeriodicalBalance)
            basePattern = "SequenceId CIF PBCA Period Deposit L=Language";
        else
            basePattern = "SequenceId CIF PSCA Period Deposit L=Language";

        String duration;
        if (periodic.getDurationType() == Period.Daily)
            duration = "1";
        else if (periodic.getDurationType() == Period.Weekly)
            duration = "7";
        else
            duration = "30";

        final String template = basePattern
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("Period", String.valueOf(duration))
                .replace("Deposit", periodic.getDeposit().getName3());
        return sendRequest(template);
    }

    /**
     * Create a new card status request to server.
     *
     * @param   card    The card.
     * @param   range   For a filtered statement, its first and last day as the date dialog gives them.
     * @return a new card status request.
     */
    public static RequestMessage cardStatusRequest(Account3 card, String... range) {
        final String template = "SequenceId CIF cs PIN PAN CVV ExpiresAt L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("PIN", card.getNote())
                .replace("PAN", card.getNumberValue())
                .replace("CVV", card.getPrefix())
                .replace("ExpiresAt", card.getSuffix() + (range.length == 2 ? " " + range[0] + " " + range[1] : ""));
        return sendRequest(template);
    }

    /**
     * The serial is inserted as is and must be non-null.
     */
    public static RequestMessage cancelAutoTransferRequest(String id) {
        final String template = "SequenceId CIF CANCELAUTOTRANSFER Serial L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("Serial", id);
        return sendRequest(template);
    }

    /**
     * Create a new request to server for changing user's user name.
     * @return
     * The request with changing user name.
     */
    public static RequestMessage changeUsernameRequest(String oldName, String newName) {
        // Both names are inserted as is and must be non-null.
        final String template = "SequenceId CIF CHANGEUSERNAME oldUsername newUsername L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("oldUsername", oldName)
                .replace("newUsername", newName);
        return sendRequest(template);
    }

    public static RequestMessage currencyRequest() {
        final String template = "SequenceId CIF U CurrencyCode L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("CurrencyCode", "ALL");
        return sendRequest(template);
    }

    public static RequestMessage depositDetailRequest(Account deposit) {
        final String template = "SequenceId CIF gi Deposit L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("Deposit", deposit.getName3());

        return sendRequest(template);
    }

    public static RequestMessage cardHistoryRequest(Account3 card) {
        final String template = "SequenceId CIF ht PIN PAN CVV ExpiresAt L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("PIN", card.getNote())
                .replace("PAN", card.getNumberValue())
                .replace("CVV", card.getPrefix())
                .replace("ExpiresAt", card.getSuffix());

        return sendRequest(template);
    }

    /**
     * Create a new request to server for general purposes.
     *
     * @param content the message's content.
     * @return a new message.
     */
    private static RequestMessage sendRequest(String content) {
        // Stays null when building or encrypting throws, so callers receive null rather than an
        // exception.
        RequestMessage message = null;

        try {
            // The wire form is username, separator, then the encrypted command. Only the part
            // after the separator is ciphertext. A new cipher is created from the database context
            // on every call.
            message = new RequestMessage(SessionManager.getInstance().getUsername()
                                   + separator
                                   + EccCipher.create(DatabaseManager.getInstance().getContext()).encrypt(content));
        } catch (final Exception ignore) {}
        return message;
    }

    /**
     * Create a new request to server for changing user's password from defined input parameters.
     *
     * @param   oldPassword old password.
     * @param   newPassword new password.
     * @return
     * The request with changing password.
     */
    public static RequestMessage changePasswordRequest(String oldPassword, String newPassword) {
        // Both passwords are inserted as is and must be non-null. They are sent only inside the
        // encrypted command.
        final String template = "SequenceId CIF cp oldPassword newPassword L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("oldPassword", oldPassword)
                .replace("newPassword", newPassword);
        return sendRequest(template);
    }

    /**
     * Create a new request to server with the <tt>no</tt> command for a deposit.
     *
     * @param   deposit the deposit.
     * @return a new request.
     */
    public static RequestMessage depositRecordsRequest(Account deposit) {
        final String template = "SequenceId CIF no 100 Deposit L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("Deposit", deposit.getName3());
        return sendRequest(template);
    }

    /**
     * Create a new request to server for changing second password from defined input parameters.
     *
     * @return a new change second password request.
     */
    public static RequestMessage changeSecondPasswordRequest(String oldPin, String newPin) {
        // Both PINs are inserted as is and must be non-null.
        final String template = "SequenceId CIF CHANGESECONDPASSWORD oldPin newPin L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("oldPin", oldPin)
                .replace("newPin", newPin);
        return sendRequest(template);
    }

    /**
     * Create a new request to server for getting all accounts of user.
     *
     * @return all accounts request.
     */
    public static RequestMessage accountsRequest() {
        // Without a deposit argument, unlike accountRequest.
        final String template = "SequenceId CIF acc L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0");
        return sendRequest(template);
    }

    /**
     * Create a new request to server for requesting all payments.
     *
     * @return a new payment list request.
     */
    public static RequestMessage paymentListRequest(Account deposit) {
        final String template = "SequenceId CIF pl Deposit all all L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0")
                .replace("Deposit", deposit.getName3());
        return sendRequest(template);
    }

    /**
     * Create a new request to server for requesting all cheque list.
     *
     * @return a new cheque list request.
     */
    public static RequestMessage chequeListRequest() {
        final String template = "SequenceId CIF lc L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0");
        return sendRequest(template);
    }

    /**
     * Create a new request to server for requesting all loan list.
     *
     * @return a new loan list request.
     */
    public static RequestMessage loanListRequest() {
        final String template = "SequenceId CIF li L=Language"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0");
        return sendRequest(template);
    }

    /**
     * Create a new request to server for getting the list of supported payment services.
     *
     * @return a new payment service request.
     */
    public static RequestMessage paymentServicesRequest() {
        // Sent without any language suffix.
        final String template = "SequenceId CIF PAYMENTSERVICES"
                .replace("SequenceId", String.valueOf(sequenceCounter++))
                .replace("CIF", "0");
        return sendRequest(template);
    }

    /**
     * Balance of a deposit: the "bo" command.
     */
    public static RequestMessage balanceRequest(Account deposit) {
        return bondOrderRequest(deposit);
    }

    /**
     * Last 100 statement lines of a deposit: the "no" command.
     */
    public static RequestMessage transactionListRequest(Account deposit) {
        return depositRecordsRequest(deposit);
    }

    /**
     * Cancels a periodic service: the "PBCA"/"PSCA" command.
     */
    public static RequestMessage periodicDeleteRequest(Periodic periodic) {
        return periodicCardBalanceRequest(periodic);
    }

    public static RequestMessage branchListRequest() {
        return allRequest();
    }

    public static RequestMessage branchSearchRequest(String keyword) {
        return keywordRequest(keyword);
    }

    public static RequestMessage createPinChangeRequest(Account3 card, String newPin) {
        return changeCardPinRequest(card, newPin);
    }

    /**
     * Standing orders that match the given filter: the "StandOrderList" command.
     */
    public static RequestMessage autoTransferRequest(StatementDetails details) {
        return standingOrderListRequest(details);
    }
}
