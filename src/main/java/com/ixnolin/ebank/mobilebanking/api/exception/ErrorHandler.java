/*
 * Holds the fixed string keys the mobile banking API uses to name error conditions, plus one
 * template file name, all as static constants with no instance state. Keys declared private reach
 * other code only through the static getters or through getStringCardServicesError. Public keys
 * can be read directly, and a few are exposed both ways. The one method with logic,
 * getStringCardServicesError, turns an integer code from card services into a card key and sends
 * every code it does not list to the systematic-error key. Nothing here changes after class
 * loading, so calls need no order or setup.
 */
package com.ixnolin.ebank.mobilebanking.api.exception;

/**
 * Has only static members and declares no constructor, so Java supplies a public no-argument one.
 * Instances carry nothing, and every member is reached through the class name.
 */
public class ErrorHandler {

    /**
     * The value is plain insufficientFunds, without the general_ prefix that most GENERAL_
     * constants carry in their value. GENERAL_PERMISSION, GENERAL_VALIDATION,
     * GENERAL_SERVICE_ERROR, GENERAL_INVALID_CREDENTIAL, GENERAL_CONSTRAINT_VIOLATION and
     * GENERAL_ACH_POLECY_EXCEPTION are the same, so a constant's name prefix does not predict its
     * value's prefix.
     */
    private static final String GENERAL_INSUFFICIENT_FUNDS = "insufficientFunds";
    /**
     * Differs from DUPLICATE_TRANSACTION, whose value is duplicateTransaction, so the two
     * conditions stay distinguishable by key.
     */
    public static final String DUPLICATE = "duplicate";
    /**
     * This and ACH_POLECY_MIN_AMOUNT are public with no getter, so outside code reads them
     * directly. Their values keep the Polecy spelling of the names, and any exact text comparison
     * must use it as is.
     */
    public static final String ACH_POLECY_MAX_AMOUNT = "achPolecyMaxAmount";
    public static final String ACH_POLECY_MIN_AMOUNT = "achPolecyMinAmount";
    /**
     * A file name rather than an error key. It is returned by getErrorTemplateName and is the one
     * constant here that does not name an error condition.
     */
    private static final String ERROR_TEMPLATE_NAME = "error.ftl";
    private static final String GENERAL_PERMISSION = "permission";
    private static final String GENERAL_VALIDATION = "validation";
    private static final String GENERAL_BANK_UNAVAILABLE = "general_bankUnavailable";
    private static final String GENERAL_EXPIRE_REQUEST = "general_expireRequest";
    private static final String GENERAL_AUTHENTICATE_CHECK_FAILED = "general_authenticateCheckFailed";
    private static final String GENERAL_INVALID_HANDLER = "general_invalidHandler";
    private static final String GENERAL_INVALID_COMMAND = "general_invalidCommand";
    private static final String GENERAL_EXPIRE_SESSION = "general_expireSession";
    private static final String GENERAL_AVAILABILITY = "general_availability";
    private static final String GENERAL_INVALID_PARAM = "general_invalidParam";
    private static final String GENERAL_UNKNOWN = "general_unknown";
    private static final String GENERAL_INVALID_SYNTAX = "general_invalidSyntax";
    /**
     * Separate from GENERAL_INVALID_PARAM (general_invalidParam). Despite similar names,
     * getInvalidParameterValue and getInvalidParameterError return these two different keys.
     */
    private static final String INVALID_PARAMETER_VALUE = "InvalidParameterValue";
    private static final String GENERAL_SERVICE_ERROR = "serviceError";
    private static final String GENERAL_INVALID_CREDENTIAL = "invalidCredential";
    private static final String GENERAL_CONSTRAINT_VIOLATION = "constraintViolation";
    private static final String DESTINATION_IBAN_IS_FOR_SOURCE_BANK = "DestinationIbanIsForSourceBank";
    private static final String ILLEGAL_DESTINATION_DEPOSIT_STATE = "IllegalDestinationDepositState";
    private static final String GENERAL_INVALID_ACCOUNT = "general_InvalidAccount";
    private static final String INVALID_TRANSFER = "invalidTransfer";
    private static final String INVALID_DATE = "invalidDate";
    private static final String GENERAL_WILD_CARD = "general_Wildcard";
    private static final String LOAN_NOT_PAYABLE = "loanNotPayable";
    private static final String INVALID_CURRENCY = "invalidCurrency";
    private static final String TRANSFER_CUSTOMER_ERROR = "transferCustomer";
    private static final String BILL_TYPE_NOT_SUPPORT = "billTypeSupport";
    private static final String TRANSFER_CONSTRAINT_ERROR = "transferConstraint";
    private static final String ILLEGAL_BILL_ID = "illegalBillId";
    private static final String ILLEGAL_PAY_ID = "illegalPayId";
    private static final String GENERAL_INVALID_CIF = "general_invalidCif";
    private static final String ILLEGAL_SOURCE_DEPOSIT_STATE = "IllegalSourceDepositState";
    private static final String ILLEGAL_DESTINATION_BANK = "IllegalDestinationBank";
    private static final String INVALID_DEPOSIT = "InvalidDeposit";
    private static final String GENERAL_SECOND_PASSWORD = "general_secondPassword";
    private static final String AMOUNT_CONSTRAIN_VIOLATION = "AmountConstrainViolation";
    /**
     * Shares the value InvalidReference with AUTO_TRANSFER_INVALID_REFERENCE. getInvalidPaymentId
     * and getAutoTransferInvalidReference therefore return equal strings, and a receiver cannot
     * tell those two cases apart by key alone.
     */
    private static final String INVALID_PAYMENT_ID = "InvalidReference";
    private static final String INVALID_PAYMENT_PARAMETER_ID = "InvalidPaymentParameterId";
    private static final String ACCESS_VIOLATION = "AccessViolation";
    private static final String PAYMENT_ID_IS_REQUIRED = "PaymentIdIsRequired";
    /**
     * The capital Y in the value is part of the key. String.equals is case-sensitive, so any
     * comparison must reproduce the value exactly.
     */
    private static final String AUTO_TRANSFER_INVALID_TERM_TYPE = "invalidTermTYpe";
    /**
     * Distinct from GENERAL_INVALID_ACCOUNT (general_InvalidAccount), so the two invalid-account
     * keys are not interchangeable.
     */
    private static final String AUTO_TRANSFER_INVALID_ACCOUNT = "invalidAccount";
    private static final String AUTO_TRANSFER_INVALID_REFERENCE = "InvalidReference";
    private static final String INVALID_USER_NAME = "invalidUserName";
    private static final String INVALID_TRADITIONAL_NUMBER = "InvalidTraditionalNumber";
    private static final String NO_SUFFICIENT_FUND = "NoSufficientFund";
    private static final String AUTHENTICATION = "Authentication";
    private static final String EXCEED_WITHDRAWAL = "ExceedWithdrawal";
    public static final String INVALID_TICKET = "InvalidTicket";
    public static final String INVALID_ID = "InvalidId";
    private static final String INVALID_DEPOSIT_OR_CARD = "InvalidDepositOrCard";
    public static final String SOURCE_CARD_SHETABIC = "SourceCardIsShetabic";
    public static final String DESTINATION_CARD_SHETABIC = "DestinationCardIsShetabic";
    public static final String INVALID_STATUS = "InvalidStatus";
    /**
     * The private card_ keys from here through CARD_INVALID_TRANSACTION have no getters. Outside
     * code can only receive them as results of getStringCardServicesError.
     */
    private static final String CARD_DATA_IS_NOT_CORRECT = "card_data_is_not_correct";
    private static final String CARD_IS_EXPIRED = "card_is_expired";
    private static final String CARD_EXCEED_WITHDRAWAL = "card_exceed_withdrawal";
    private static final String CARD_MERCHANT_IS_NOT_VALID = "card_merchant_is_not_valid";
    private static final String CARD_NO_SUFFICIENT_FUNDS = "card_no_sufficient_funds";
    private static final String CARD_NO_SAVING_DEPOSIT = "card_no_saving_deposit";
    private static final String CARD_PICKUP = "card_pickup";
    private static final String CARD_SYSTEMATIC_ERROR = "card_systematic_error";
    private static final String CARD_INVALID_TRANSACTION = "card_invalid_transaction";
    public static final String LOAN_NUMBER_NOT_ENTERED = "loanNumberNotEntered";
    private static final String INVALID_PATTERN_USER_NAME = "invalidPatternUserName";
    public static final String OTP_NULL_PARAMETER_EXCEPTION = "unexpectednullotpparameterfound";
    public static final String ENTITY_NOT_FOUND = "entityNotFound";
    public static final String ENTITY_DELETE_EXCEPTION = "EntityDeleteException";
    public static final String ERROR_BALANCE_INVALID_PARAM = "iranzaminBalanceInvalidParam";
    public static final String ERROR_CHANGE_BALANCE_INVALID_PARAM = "iranzaminStatementInvalidParam";
    public static final String INVALID_DEPOSIT_INTEREST_GROUP = "groupValidation";
    public static final String LOAN_HAS_NO_DETAIL = "LoanHasNoDetail";
    public static final String INVALID_AMOUNT = "invalidAmount";
    public static final String DUPLICATE_TRANSACTION = "duplicateTransaction";
    /**
     * Distinct from GENERAL_INVALID_CIF (general_invalidCif). A missing CIF and an invalid CIF
     * produce different keys.
     */
    public static final String CIF_NOT_FOUND = "cifNotFound";
    public static final String ACCOUNT_NOT_PERMITTED = "AccountNotPermitted";
    public static final String INVALID_FAX = "invalidFax";
    public static final String CHEQUE_NUMBER_NOT_ENTERED = "chequeNumberNotEntered";
    public static final String DEPOSIT_NUMBER_NOT_ENTERED = "depositNumberNotEntered";
    public static final String REQUEST_NUMBER_NOT_ENTERED = "requestNumberNotEntered";
    public static final String COUNT_NOT_ENTERED = "countNotEntered";
    public static final String CURRENCY_TYPE_NOT_ENTERED = "currencyTypeNotEntered";
    public static final String INVALID_ACCOUNT_ID = "InvalidAccountId";
    public static final String DATE_NOT_ENTERED = "dateNotEntered";
    public static final String FROM_DATE_AFTER_TO_DATE = "fromDateAfterToDate";
    public static final String PERIOD_NOT_ENTERED = "periodNotEntered";
    public static final String AMOUNT_NOT_PERMITTED = "AmountNotPermitted";
    public static final String CARD_SOURCE_ISSUER_ILLEGAL_STATE = "card_source_issuer_illegal_state";
    public static final String CARD_DESTINATION_ISSUER_ILLEGAL_STATE = "card_destination_issuer_illegal_state";
    public static final String CARD_SOURCE_ILLEGAL_STATE = "card_source_illegal_state";
    public static final String INVALID_CARD_STATUS = "invalid_card_status";
    public static final String CARD_DESTINATION_ILLEGAL_STATE = "card_destination_illegal_state";
    public static final String PERMISSION_OPERATION_INVALID = "permission_operation_invalid";
    public static final String INVALID_TRANSFER_STATUS = "InvalidTransferStatus";
    public static final String CARD_DISABLE_STATUS = "card_disable_status";
    public static final String CARD_ISSUER_RESPONSIBILITY_ERROR = "card_issuer_responsibility_error";
    public static final String CARD_ISSUER_INVALID = "card_issuer_invalid";
    public static final String CARD_ISSUER_NOT_RESPONSE = "card_issuer_not_response";
    public static final String SERVER_SWITCH_RESPONSIBILITY_ERROR = "server_busy_error";
    public static final String SERVICE_TIMEOUT_ERROR = "service_timeout_error";
    public static final String CARD_NUMBER_ERROR = "InvalidCardNumber";
    /**
     * Has the same value, InvalidDeposit, as the private INVALID_DEPOSIT, so this field and
     * getInvalidDeposit yield equal keys. The card-specific deposit key with its own value is
     * CARD_INVALID_DEPOSIT (InvalidCardDeposit).
     */
    public static final String CARD_DEPOSIT_VALIDATION_ERROR = "InvalidDeposit";
    public static final String SERVICE_PROVIDER_NOT_FOUND = "ServiceProviderNotFound";
    public static final String DEPOSIT_WITHDRAW_PERMISSION = "depositWithdrawPermission";
    public static final String NO_DEPOSIT_FOUND = "noDepositFound";
    public static final String OTP_EXCEPTION = "otpException";
    public static final String NOT_FIND_ANSWER = "notFindAnswer";
    public static final String LONG_RESPONSE_ERROR="LongResponseError";
    public static final String CARD_NUMBER_NOT_ENTERED = "cardNumberNotEntered";
    /**
     * The only public card_ key that getStringCardServicesError can return. It is a different
     * string from CARD_NUMBER_ERROR (InvalidCardNumber).
     */
    public static final String CARD_INVALID_CARD_NUMBER = "card_invalid_card_number";
    public static final String CARD_INVALID_DEPOSIT = "InvalidCardDeposit";
    /**
     * Unlike every other key, this value has a name=value shape, error=sessionExpire. It is not
     * equal to GENERAL_EXPIRE_SESSION (general_expireSession), so the two session keys are not
     * interchangeable.
     */
    public static final String EXPIRE_SESSION_ERROR = "error=sessionExpire";
    public static final String GENERAL_ACH_POLECY_EXCEPTION="generalAchPolecyException";

    /**
     * LONG_RESPONSE_ERROR is itself public, so this getter and direct field access return the same
     * string.
     */
    public static String getLongResponseError() {
        return LONG_RESPONSE_ERROR;
    }

    public static String getTransferCustomerError() {
        return TRANSFER_CUSTOMER_ERROR;
    }

    public static String getTransferConstraintError() {
        return TRANSFER_CONSTRAINT_ERROR;
    }

    public static String getIllegalDestinationDepositState() {
        return ILLEGAL_DESTINATION_DEPOSIT_STATE;
    }

    public static String getIllegalSourceDepositState() {
        return ILLEGAL_SOURCE_DEPOSIT_STATE;
    }

    public static String getIllegalDestinationBank() {
        return ILLEGAL_DESTINATION_BANK;
    }

    public static String getDestinationIbanIsForSourceBank() {
        return DESTINATION_IBAN_IS_FOR_SOURCE_BANK;
    }

    public static String getGeneralInvalidAccount() {
        return GENERAL_INVALID_ACCOUNT;
    }

    public static String getGeneralSecondPassword() {
        return GENERAL_SECOND_PASSWORD;
    }

    public static String getInvalidParameterValue() {
        return INVALID_PARAMETER_VALUE;
    }

    public static String getPaymentIdIsRequired() {
        return PAYMENT_ID_IS_REQUIRED;
    }

    public static String getInvalidPaymentParameterId() {
        return INVALID_PAYMENT_PARAMETER_ID;
    }

    public static String getInvalidPaymentId() {
        return INVALID_PAYMENT_ID;
    }

    /**
     * Returns InvalidReference, the same value that getInvalidPaymentId returns.
     */
    public static String getAutoTransferInvalidReference() {
        return AUTO_TRANSFER_INVALID_REFERENCE;
    }

    public static String getInvalidCurrency() {
        return INVALID_CURRENCY;
    }

    public static String getAutoTransferInvalidAccount() {
        return AUTO_TRANSFER_INVALID_ACCOUNT;
    }

    public static String getInvalidDate() {
        return INVALID_DATE;
    }

    public static String getAutoTransferInvalidTermType() {
        return AUTO_TRANSFER_INVALID_TERM_TYPE;
    }

    public static String getAccessViolation() {
        return ACCESS_VIOLATION;
    }

    public static String getAmountConstrainViolation() {
        return AMOUNT_CONSTRAIN_VIOLATION;
    }

    public static String getGeneralInvalidHandler() {
        return GENERAL_INVALID_HANDLER;
    }

    public static String getGeneralInvalidCommand() {
        return GENERAL_INVALID_COMMAND;
    }

    public static String getGeneralExpireSession() {
        return GENERAL_EXPIRE_SESSION;
    }

    public static String getGeneralAuthenticateCheckFailed() {
        return GENERAL_AUTHENTICATE_CHECK_FAILED;
    }

    public static String getIllegalPayId() {
        return ILLEGAL_PAY_ID;
    }

    public static String getIllegalBillId() {
        return ILLEGAL_BILL_ID;
    }

    public static String getGeneralServiceError() {
        return GENERAL_SERVICE_ERROR;
    }

    public static String getGeneralInvalidCredential() {
        return GENERAL_INVALID_CREDENTIAL;
    }

    public static String getGeneralConstraintViolation() {
        return GENERAL_CONSTRAINT_VIOLATION;
    }

    public static String getGeneralPermission() {
        return GENERAL_PERMISSION;
    }

    public static String getInvalidTransfer() {
        return INVALID_TRANSFER;
    }

    public static String getGeneralInsufficientFunds() {
        return GENERAL_INSUFFICIENT_FUNDS;
    }

    /**
     * The only getter that returns a file name instead of an error key.
     */
    public static String getErrorTemplateName() {
        return ERROR_TEMPLATE_NAME;
    }

    /**
     * The getters from here through getBankUnavailableError are named after the error, not after
     * their GENERAL_ constants. A search by constant name will not find these method names.
     */
    public static String getInvalidSyntaxError() {
        return GENERAL_INVALID_SYNTAX;
    }

    public static String getUnknownError() {
        return GENERAL_UNKNOWN;
    }

    public static String getAvailabilityError() {
        return GENERAL_AVAILABILITY;
    }

    public static String getInvalidParameterError() {
        return GENERAL_INVALID_PARAM;
    }

    public static String getBankUnavailableError() {
        return GENERAL_BANK_UNAVAILABLE;
    }

    public static String getGeneralExpireRequest() {
        return GENERAL_EXPIRE_REQUEST;
    }

    public static String getGeneralWildCard() {
        return GENERAL_WILD_CARD;
    }

    public static String getLoanNotPayable() {
        return LOAN_NOT_PAYABLE;
    }

    public static String getInvalidDeposit() {
        return INVALID_DEPOSIT;
    }

    public static String getGeneralValidation() {
        return GENERAL_VALIDATION;
    }

    public static String getBillTypeNotSupport() {
        return BILL_TYPE_NOT_SUPPORT;
    }

    /**
     * DUPLICATE_TRANSACTION is also public, so both the field and this getter give
     * duplicateTransaction.
     */
    public static String getDuplicateTransaction() {
        return DUPLICATE_TRANSACTION;
    }

    public static String getGeneralInvalidCif() {
        return GENERAL_INVALID_CIF;
    }

    public static String getInvalidUserName() {
        return INVALID_USER_NAME;
    }

    public static String getInvalidPatternUserName() {
        return INVALID_PATTERN_USER_NAME;
    }

    public static String getInvalidTraditionalNumber() {
        return INVALID_TRADITIONAL_NUMBER;
    }

    public static String getNoSufficientFund() {
        return NO_SUFFICIENT_FUND;
    }

    public static String getAuthentication() {
        return AUTHENTICATION;
    }

    public static String getExceedWithdrawal() {
        return EXCEED_WITHDRAWAL;
    }

    public static String getInvalidDepositOrCard() {
        return INVALID_DEPOSIT_OR_CARD;
    }

    /**
     * Named ...Error while its constant is ENTITY_DELETE_EXCEPTION. That constant is public too,
     * so either path yields EntityDeleteException.
     */
    public static String getEntityDeleteError() {
        return ENTITY_DELETE_EXCEPTION;
    }

    /**
     * Maps a card-service integer result code to a card key by exact match on the int. Negative
     * values need no special handling, and any value not listed in a case label reaches the
     * default branch.
     */
    public static String getStringCardServicesError(int errorCode) {
        switch (errorCode) {
            // These three labels return the same key as the default branch. Deleting them would
            // change no result, because -1000, 96 and 30 would then fall to the default and still
            // get card_systematic_error.
            case -1000:
            case 96:
            case 30:
                return CARD_SYSTEMATIC_ERROR;
            case 3:
                return CARD_MERCHANT_IS_NOT_VALID;
            case 34:
                return CARD_PICKUP;
            // Example: 51 matches here and returns card_no_sufficient_funds. That key differs from
            // NO_SUFFICIENT_FUND (NoSufficientFund) and GENERAL_INSUFFICIENT_FUNDS
            // (insufficientFunds), so card failures keep their own key family.
            case 51:
                return CARD_NO_SUFFICIENT_FUNDS;
            // The only case that returns a public constant, CARD_INVALID_CARD_NUMBER. Every other
            // branch returns a private card_ key.
            case 14:
                return CARD_INVALID_CARD_NUMBER;
            case 54:
                return CARD_IS_EXPIRED;
            case 53:
                return CARD_NO_SAVING_DEPOSIT;
            // 12 and 57 fall through to one return, as do 61 and 65 below. Adding a code to an
            // existing group means adding one more case label above that group's return.
            case 12:
            case 57:
                return CARD_INVALID_TRANSACTION;
            case 55:
                return CARD_DATA_IS_NOT_CORRECT;
            case 61:
            case 65:
                return CARD_EXCEED_WITHDRAWAL;
            // Any other code, for example 0 or 99, gets card_systematic_error. The method
            // therefore never returns null and always yields one of ten distinct keys.
            default:
                return CARD_SYSTEMATIC_ERROR;
        }
    }
}
