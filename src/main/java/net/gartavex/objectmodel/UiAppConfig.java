/*
 * Holds the app's feature switches and a few settings, filled from an AppConfigDto fetched by an
 * exchange request. update sends the request asynchronously and hands the reply to
 * initializeWithDto. It then notifies observers with Boolean true, or with Boolean false on
 * failure. initializeWithDto copies direct fields, turns the list of enabled service codes into
 * boolean flags through init, and passes the user home tiles on to TileRepository. The page-level
 * methods combine several flags with OR, so a screen counts as available when any of its services
 * is. All state lives on the one instance that getCurrent returns until clearCurrent discards it.
 */
package net.gartavex.objectmodel;

import com.ixnolin.ebank.mobilebanking.api.dto.AppConfigDto;

import java.util.Observable;

import net.gartavex.data.Updatable;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UiAppConfig extends Observable implements Updatable {
    private static final Logger logger = LoggerFactory.getLogger(UiAppConfig.class);

    private static UiAppConfig _Current;

    /**
     * Creation is guarded by the class lock so concurrent first calls get one instance. A new
     * instance starts with every flag false and both database versions at 0 until a configuration
     * is applied.
     */
    public static UiAppConfig getCurrent() {
        synchronized (UiAppConfig.class) {
            if (_Current == null) {
                _Current = new UiAppConfig();
            }
        }
        return _Current;
    }

    /**
     * After this, the next getCurrent builds a fresh instance with all flags false. Observers
     * registered on the old instance stay on that object and hear nothing from later updates.
     */
    public static void clearCurrent() {
        synchronized (UiAppConfig.class) {
            _Current = null;
        }
    }

    /**
     * Holds the last list of enabled service codes as delivered; init derives the flags below from
     * it.
     */
    private String[] enableServiceNames;

    /**
     * Each flag in this group is set only by init, when its code appears in the service list;
     * nothing in this class sets them back to false.
     */
    private boolean topupIsAvailable;
    private boolean hotBillingIsAvailable;

    private boolean loanPaymentIsAvailable;
    private boolean rtgsServiceIsAvailable;
    private boolean achServiceIsAvailable;
    private boolean paymentServiceIsAvailable;
    private boolean cardListIsRefreshable;
    private boolean changeSecondPasswordServiceIsAvailable;
    private boolean chequeIsAvailable;
    private boolean periodicServicesIsAvailable;
    private boolean billPaymentIsAvailable;
    private boolean transferConstraintIsAvailable;
    private boolean branchInfoIsAvailable;
    private boolean loanPaymentByCardIsAvailable;
    private boolean cardBillPaymentReportIsAvailable;
    private boolean getIbanIsAvailable;
    private boolean currencyRateIsAvailable;
    private boolean achReportIsAvailable;
    private boolean cardLisIsAvailable;
    private boolean loanDetailIsAvailable;
    private boolean cardTransferIsAvailable;
    private boolean onLineBalanceIsAvailable;
    private boolean lastDepositStatementsIsAvailable;
    private boolean loanInfoIsAvailable;
    private boolean cardStatementsIsAvailable;
    private boolean cardChangePinIsAvailable;
    private boolean hotCardIsAvailable;
    private boolean changePasswordIsAvailable;
    private boolean cancelAutoTransferIsAvailable;
    private boolean receiptIsAvailable;
    private boolean depositListIsAvailable;
    private boolean autoTransferListIsAvailable;
    private boolean billPaymentReportageIsAvailable;
    private boolean achCancelTransferIsAvailable;
    private boolean achStatusIsAvailable;
    private boolean rtgsStatusIsAvailable;
    private boolean addAutoTransferIsAvailable;
    private boolean normalDepositTransferIsAvailable;
    private boolean paymentByDepositForBillPaymentIsAvailable;
    private boolean paymentByDepositForPaymentServiceIsAvailable;
    private boolean accountRateIsAvailable;
    private boolean loanListIsAvailable;
    private boolean changeUserNameIsAvailable;

    /**
     * These four come straight from their own dto fields, not from the service code list.
     */
    private boolean cvv2AndExpDateAvailable;
    private boolean newCardAddedIsCorrect;
    private boolean cardToIbanTransferIsAvailable;
    private boolean cardToDepositTransferIsAvailable;

    private boolean branchListOnMapAvailable;

    /**
     * Holds milliseconds even though the dto supplies seconds; initializeWithDto does the
     * conversion.
     */
    private long timeAtBackGroundInMiliSeconds;

    /**
     * Hold the ATM and branch data versions reported in the configuration; both stay 0 until one
     * has been applied.
     */
    private int atmDatabaseVersion;
    private int branchDatabaseVersion;
    private boolean shetabicTransferAvailable;

    private UiAppConfig() {
    }

    /**
     * A null dto leaves every field as it was. Otherwise the direct fields are copied first, then
     * init derives flags from the service list, then the tile repository is updated.
     * shetabicTransferAvailable is assigned last, after the tile update returns.
     */
    public void initializeWithDto(AppConfigDto dto) {

        if (dto != null) {

            enableServiceNames = dto.getEnableServiceNames();

            cvv2AndExpDateAvailable = dto.isCvv2AndExpDateAvailable();
            newCardAddedIsCorrect = dto.isNewCardAddedIsCorrect();

            cardToIbanTransferIsAvailable = dto.isCardToIbanTransferIsAvailable();
            cardToDepositTransferIsAvailable = dto.isCardToDepositTransferIsAvailable();
            // Converts seconds to milliseconds; for example, 120 from the dto gives 120000.
            timeAtBackGroundInMiliSeconds = dto.getMobileAppTimeAtBackGroundInSeconds() * 1000;

            atmDatabaseVersion = dto.getAtmInfoVersion();
            branchDatabaseVersion = dto.getBranchInfoVersion();

            // init only ever sets flags to true, so a service enabled by an earlier configuration
            // stays enabled on this instance even if the new list leaves it out.
            init(enableServiceNames);

            logger.debug("Start updating tile repository according to msg bank result.");
            TileRepository.getCurrent().updateWithDto(dto.getUserHomeTiles());
            logger.debug("Updating tile repository finished.");

            shetabicTransferAvailable = dto.isShetabicTransferAvailable();
        }
    }

    private boolean _isExchangeInProgress;

    public boolean isExchangeInProgress() {
        return _isExchangeInProgress;
    }

    /**
     * Not synchronized, unlike TransferConstraints.update. A call made while a fetch is pending
     * returns without doing anything or notifying.
     */
    public void update() {
        if (_isExchangeInProgress) return;

        _isExchangeInProgress = true;

        ExchangeTask et = new ExchangeTask(
                new ExchangeSubscriber() {
                    public boolean isStillWillingToExchange() {
                        return true;
                    }

                    public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
                        AppConfigDto robj = (AppConfigDto) e.getRespond().getDataObject();

                        // The reply is applied before observers are told, so a listener that
                        // receives true can read the new flags from this instance straight away.
                        initializeWithDto(robj);

                        setChanged();
                        // Observers get a Boolean rather than a change object: true after a
                        // configuration was applied, false on failure.
                        notifyObservers(new Boolean(true));

                        _isExchangeInProgress = false;
                    }

                    public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
                        setChanged();
                        notifyObservers(new Boolean(false));

                        // Cleared in both callbacks, so another update call can retry after a
                        // failed fetch.
                        _isExchangeInProgress = false;
                    }
                },
                RequestFactory.getUiAppConfigRequest());
        Session.getCurrent().runExchangeTaskAsync(et);
    }

    /**
     * Compares each code with equals, which is exact and case-sensitive, and sets at most one flag
     * per code. Codes that match nothing are ignored, and a repeated code just sets the same flag
     * again. A null array leaves all flags untouched.
     */
    private void init(String[] enableServiceNames) {
        if (enableServiceNames != null)
            for (String enableServiceName : enableServiceNames) {
                if (enableServiceName.equals("LP")) {
                    loanPaymentIsAvailable = true;
                } else if (enableServiceName.equals("RT")) {
                    rtgsServiceIsAvailable = true;
                } else if (enableServiceName.equals("ACHTRANSFER")) {
                    achServiceIsAvailable = true;
                } else if (enableServiceName.equals("LC")) {
                    // This code drives isCardListRefreshable, which is separate from the
                    // cardLisIsAvailable flag set by "CB".
                    cardListIsRefreshable = true;
                } else if (enableServiceName.equals("CHANGESECONDPASSWORD")) {
                    changeSecondPasswordServiceIsAvailable = true;
                } else if (enableServiceName.equals("LASTCHEQUESSTATUS")) {
                    chequeIsAvailable = true;
                } else if (enableServiceName.equals("BP")) {
                    periodicServicesIsAvailable = true;
                } else if (enableServiceName.equals("PAYMENTSERVICES")) {
                    paymentServiceIsAvailable = true;
                } else if (enableServiceName.equals("CBP")) {
                    billPaymentIsAvailable = true;
                } else if (enableServiceName.equals("TOPUP")) {
                    topupIsAvailable = true;
                } else if (enableServiceName.equals("HB")) {
                    hotBillingIsAvailable = true;
                } else if (enableServiceName.equals("DBP")) {
                    paymentByDepositForBillPaymentIsAvailable = true;
                } else if (enableServiceName.equals("PSD")) {
                    paymentByDepositForPaymentServiceIsAvailable = true;
                } else if (enableServiceName.equals("U")) {
                    currencyRateIsAvailable = true;
                } else if (enableServiceName.equals("AT")) {
                    normalDepositTransferIsAvailable = true;
                } else if (enableServiceName.equals("TR")) {
                    cardTransferIsAvailable = true;
                } else if (enableServiceName.equals("R")) {
                    accountRateIsAvailable = true;
                } else if (enableServiceName.equals("A")) {
                    branchInfoIsAvailable = true;
                } else if (enableServiceName.equals("BO")) {
                    onLineBalanceIsAvailable = true;
                } else if (enableServiceName.equals("NO")) {
                    lastDepositStatementsIsAvailable = true;
                } else if (enableServiceName.equals("LI")) {
                    loanListIsAvailable = true;
                } else if (enableServiceName.equals("T")) {
                    loanDetailIsAvailable = true;
                } else if (enableServiceName.equals("LO")) {
                    loanInfoIsAvailable = true;
                } else if (enableServiceName.equals("CB")) {
                    cardLisIsAvailable = true;
                } else if (enableServiceName.equals("CS")) {
                    cardStatementsIsAvailable = true;
                } else if (enableServiceName.equals("CC")) {
                    cardChangePinIsAvailable = true;
                } else if (enableServiceName.equals("HT")) {
                    hotCardIsAvailable = true;
                } else if (enableServiceName.equals("CP")) {
                    changePasswordIsAvailable = true;
                } else if (enableServiceName.equals("GI")) {
                    getIbanIsAvailable = true;
                } else if (enableServiceName.equals("CHANGEUSERNAME")) {
                    changeUserNameIsAvailable = true;
                } else if (enableServiceName.equals("CANCELAUTOTRANSFER")) {
                    cancelAutoTransferIsAvailable = true;
                } else if (enableServiceName.equals("STANDORDERLIST")) {
                    autoTransferListIsAvailable = true;
                } else if (enableServiceName.equals("ADDAUTOTRANSFER")) {
                    addAutoTransferIsAvailable = true;
                } else if (enableServiceName.equals("RECEIPT")) {
                    receiptIsAvailable = true;
                } else if (enableServiceName.equals("TRANSFERCONSTRAINT")) {
                    transferConstraintIsAvailable = true;
                } else if (enableServiceName.equals("ACC")) {
                    depositListIsAvailable = true;
                } else if (enableServiceName.equals("LPC")) {
                    loanPaymentByCardIsAvailable = true;
                } else if (enableServiceName.equals("CBPR")) {
                    cardBillPaymentReportIsAvailable = true;
                } else if (enableServiceName.equals("BRP")) {
                    billPaymentReportageIsAvailable = true;
                } else if (enableServiceName.equals("CANCELACHTRANSFER")) {
                    achCancelTransferIsAvailable = true;
                } else if (enableServiceName.equals("ACHREPORT")) {
                    achReportIsAvailable = true;
                } else if (enableServiceName.equals("ACHSTATUS")) {
                    achStatusIsAvailable = true;
                } else if (enableServiceName.equals("RTGSSTATUS")) {
                    rtgsStatusIsAvailable = true;
                } else if (enableServiceName.equals("UPDATEBARANCHMAP")) {
                    // This is the only place branchListOnMapAvailable is set, and that flag feeds
                    // isInfoDeskPageAvailable.
                    branchListOnMapAvailable = true;
                }
            }
    }

    /**
     * True when any one of four deposit-related flags is set: online balance, last statements,
     * cheques or periodic services.
     */
    public boolean isDepositInfoPageAvailable() {
        return (isOnLineBalanceIsAvailable() || isLastDepositStatementsIsAvailable()
                || isChequeIsAvailable() || isPeriodicServicesIsAvailable());
    }

    /**
     * Reports are offered if any one of receipts, the ACH report, the auto transfer list or bill
     * payment reports is enabled.
     */
    public boolean isReportsFragmentAvailable() {
        return (isReceiptIsAvailable() || isAchReportIsAvailable() ||
                isAutoTransferListIsAvailable()
                || isBillPaymentReportageIsAvailable());
    }

    /**
     * Example: with only "TR" in the service list, cardTransferIsAvailable is true. That makes
     * isCardTransferPageAvailable true, then isTransferPageAvailable, so this returns true.
     */
    public boolean isFundTransferFragmentAvailable() {
        return (isTransferPageAvailable() || isCardTransferPageAvailable());
    }

    /**
     * Any of the four deposit transfer flags makes this page available; card transfer does not
     * count here.
     */
    public boolean isDepositTransferPageAvailable() {
        return normalDepositTransferIsAvailable
                || achServiceIsAvailable || rtgsServiceIsAvailable || addAutoTransferIsAvailable;
    }

    public boolean isCardTransferPageAvailable() {
        return cardTransferIsAvailable;
    }

    /**
     * Wider than isDepositTransferPageAvailable, since it also counts card transfer, the auto
     * transfer list and the ACH report.
     */
    public boolean isTransferPageAvailable() {
        return isDepositTransferPageAvailable() || isCardTransferPageAvailable()
                || autoTransferListIsAvailable || achReportIsAvailable;
    }

    /**
     * Any one of six independent flags makes the page available, including the branch map flag set
     * by "UPDATEBARANCHMAP".
     */
    public boolean isInfoDeskPageAvailable() {
        return currencyRateIsAvailable
                || loanInfoIsAvailable || branchInfoIsAvailable || getIbanIsAvailable ||
                accountRateIsAvailable || branchListOnMapAvailable;
    }


    /**
     * Available when any of the four payment kinds is enabled; the deposit-funded payment flags
     * are not consulted.
     */
    public boolean isPaymentPageAvailable() {
        return paymentServiceIsAvailable || billPaymentIsAvailable
                || hotBillingIsAvailable || topupIsAvailable;
    }

    /**
     * Depends only on loanListIsAvailable, so it returns the same as isLoanListIsAvailable. The
     * loan detail, info and payment flags do not affect it.
     */
    public boolean isLoanPageAvailable() {
        return loanListIsAvailable;
    }

    public boolean isLoanPaymentIsAvailable() {
        return loanPaymentIsAvailable;
    }

    public boolean isRtgsServiceIsAvailable() {
        return rtgsServiceIsAvailable;
    }

    public boolean isAchServiceIsAvailable() {
        return achServiceIsAvailable;
    }

    public boolean isPaymentServiceIsAvailable() {
        return paymentServiceIsAvailable;
    }

    /**
     * Reflects the "LC" code, not "CB"; availability of the card list itself comes from
     * isCardLisAvailable.
     */
    public boolean isCardListRefreshable() {
        return cardListIsRefreshable;
    }

    public boolean isChangeSecondPasswordServiceIsAvailable() {
        return changeSecondPasswordServiceIsAvailable;
    }

    public boolean isChequeIsAvailable() {
        return chequeIsAvailable;
    }

    public boolean isPeriodicServicesIsAvailable() {
        return periodicServicesIsAvailable;
    }

    public boolean isBillPaymentIsAvailable() {
        return billPaymentIsAvailable;
    }

    public boolean isBranchInfoIsAvailable() {
        return branchInfoIsAvailable;
    }


    public boolean isTransferConstraintIsAvailable() {
        return transferConstraintIsAvailable;
    }

    public boolean isLoanPaymentByCardIsAvailable() {
        return loanPaymentByCardIsAvailable;
    }

    public boolean isCardBillPaymentReportIsAvailable() {
        return cardBillPaymentReportIsAvailable;
    }

    public boolean isGetIbanIsAvailable() {
        return getIbanIsAvailable;
    }

    public boolean isCardChangePinIsAvailable() {
        return cardChangePinIsAvailable;
    }

    public boolean isCardStatementsIsAvailable() {
        return cardStatementsIsAvailable;
    }

    public boolean isLoanListIsAvailable() {
        return loanListIsAvailable;
    }

    public boolean isChangeUserNameIsAvailable() {
        return changeUserNameIsAvailable;
    }

    public boolean isOnLineBalanceIsAvailable() {
        return onLineBalanceIsAvailable;
    }

    public boolean isCurrencyRateIsAvailable() {
        return currencyRateIsAvailable;
    }

    public boolean isAchReportIsAvailable() {
        return achReportIsAvailable;
    }

    public boolean isLoanDetailIsAvailable() {
        return loanDetailIsAvailable;
    }

    public boolean isCardTransferIsAvailable() {
        return cardTransferIsAvailable;
    }

    public boolean isTopupIsAvailable() {
        return topupIsAvailable;
    }

    public boolean isHotBillingIsAvailable() {
        return hotBillingIsAvailable;
    }

    public boolean isPaymentByDepositForBillPaymentIsAvailable() {
        return paymentByDepositForBillPaymentIsAvailable;
    }

    public boolean isPaymentByDepositForPaymentServiceIsAvailable() {
        return paymentByDepositForPaymentServiceIsAvailable;
    }

    public boolean isNormalDepositTransferIsAvailable() {
        return normalDepositTransferIsAvailable;
    }

    public boolean isAccountRateIsAvailable() {
        return accountRateIsAvailable;
    }

    public boolean isLastDepositStatementsIsAvailable() {
        return lastDepositStatementsIsAvailable;
    }

    public boolean isLoanInfoIsAvailable() {
        return loanInfoIsAvailable;
    }

    /**
     * Backed by cardLisIsAvailable, which is set by the "CB" code.
     */
    public boolean isCardLisAvailable() {
        return cardLisIsAvailable;
    }

    public boolean isHotCardIsAvailable() {
        return hotCardIsAvailable;
    }

    public boolean isChangePasswordIsAvailable() {
        return changePasswordIsAvailable;
    }

    public boolean isCancelAutoTransferIsAvailable() {
        return this.cancelAutoTransferIsAvailable;
    }

    public boolean isReceiptIsAvailable() {
        return receiptIsAvailable;
    }

    public boolean isDepositListIsAvailable() {
        return depositListIsAvailable;
    }

    public boolean isAutoTransferListIsAvailable() {
        return autoTransferListIsAvailable;
    }

    public boolean isBillPaymentReportageIsAvailable() {
        return billPaymentReportageIsAvailable;
    }

    public boolean isAchCancelTransferIsAvailable() {
        return achCancelTransferIsAvailable;
    }

    public boolean isAchStatusIsAvailable() {
        return achStatusIsAvailable;
    }

    public boolean isRtgsStatusIsAvailable() {
        return this.rtgsStatusIsAvailable;
    }

    public boolean isAddAutoTransferIsAvailable() {
        return addAutoTransferIsAvailable;
    }

    /**
     * Copied directly from the dto and false until a configuration has been applied.
     */
    public boolean isCvv2AndExpDateAvailable() {
        return cvv2AndExpDateAvailable;
    }

    public boolean isNewCardAddedIsCorrect() {
        return newCardAddedIsCorrect;
    }

    public boolean isCardToIbanTransferIsAvailable() {
        return cardToIbanTransferIsAvailable;
    }

    public boolean isCardToDepositTransferIsAvailable() {
        return cardToDepositTransferIsAvailable;
    }

    /**
     * Already in milliseconds, and 0 until a configuration has been applied.
     */
    public long getTimeAtBackGroundInMiliSeconds() {
        return timeAtBackGroundInMiliSeconds;
    }

    public boolean isBranchListOnMapAvailable() {

        return branchListOnMapAvailable;
    }

    /**
     * 0 means no configuration has been applied yet, since the field starts at zero.
     */
    public int getAtmDatabaseVersion() {
        return atmDatabaseVersion;
    }

    public int getBranchDatabaseVersion() {
        return branchDatabaseVersion;
    }

    /**
     * Assigned at the very end of initializeWithDto, after the tile repository update.
     */
    public boolean isShetabicTransferAvailable() {
        return shetabicTransferAvailable;
    }
}
