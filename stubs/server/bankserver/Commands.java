package bankserver;

import bankserver.command.Accounts;
import bankserver.command.AchTransfer;
import bankserver.command.AppConfig;
import bankserver.command.BillPaymentStatus;
import bankserver.command.CardBillPayment;
import bankserver.command.Branches;
import bankserver.command.CardBalance;
import bankserver.command.CardPinChange;
import bankserver.command.CardStatement;
import bankserver.command.CurrencyRates;
import bankserver.command.DepositIban;
import bankserver.command.HotCard;
import bankserver.command.InterestPlans;
import bankserver.command.IbanInfo;
import bankserver.command.LoanPlans;
import bankserver.command.MapUpdate;
import bankserver.command.ChangePassword;
import bankserver.command.ChangeSecondPassword;
import bankserver.command.ChangeUsername;
import bankserver.command.AutoTransfer;
import bankserver.command.CancelAutoTransfer;
import bankserver.command.CardList;
import bankserver.command.CardTransfer;
import bankserver.command.DepositTransfer;
import bankserver.command.Contacts;
import bankserver.command.DepositBillPayment;
import bankserver.command.DepositBalance;
import bankserver.command.DepositStatement;
import bankserver.command.LoanDetail;
import bankserver.command.LoanList;
import bankserver.command.LoanPayments;
import bankserver.command.PeriodicServices;
import bankserver.command.StatementNote;
import bankserver.command.Login;
import bankserver.command.OpenSession;
import bankserver.command.PaymentPreview;
import bankserver.command.PaymentServices;
import bankserver.command.ServicePayment;
import bankserver.command.TopupOperators;
import bankserver.command.TransferConstraint;
import bankserver.command.TransferCommit;
import bankserver.command.AchReport;
import bankserver.command.AutoTransferDetail;
import bankserver.command.AutoTransferList;
import bankserver.command.BillReport;
import bankserver.command.CancelAchTransfer;
import bankserver.command.DestinationAutoTransferList;
import bankserver.command.Receipts;
import bankserver.command.StandOrderList;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The commands the stand-in bank server answers, by the word the apps send (third token of the
 * request). To add one: write a Command in bankserver.command and put it here under its word.
 */
public final class Commands {
    public static final Map<String, Command> ALL;

    static {
        Map<String, Command> all = new LinkedHashMap<>();
        // sign-in (login comes only in a LogOn body, session only in a sessn body)
        all.put("login", new Login());
        all.put("session", new OpenSession());
        all.put("APPCONFIG", new AppConfig());
        // first load of each program
        all.put("acc", new Accounts());
        all.put("lc", new CardList());
        all.put("li", new LoanList());
        all.put("PAYMENTSERVICES", new PaymentServices());
        all.put("GETTOPUP", new TopupOperators());
        all.put("CONTACTINFOFULL", new Contacts());
        all.put("CHANGEUSERNAME", new ChangeUsername());
        all.put("cp", new ChangePassword());
        all.put("CHANGESECONDPASSWORD", new ChangeSecondPassword());
        all.put("DBP", new DepositBillPayment());
        all.put("cbp", new CardBillPayment());
        all.put("ar", new BillPaymentStatus());
        all.put("PAYMENTPREVIEW", new PaymentPreview());
        all.put("PAYMENT", new ServicePayment());
        // payments (mobilebank)
        all.put("PSD", new bankserver.command.DepositServicePayment());
        all.put("TOPUP", new bankserver.command.Topup());
        all.put("HB", new bankserver.command.HotBills());
        all.put("AP", new bankserver.command.HotBillPayment());
        // mb cards
        all.put("cb", new CardBalance());
        all.put("cs", new CardStatement());
        all.put("cc", new CardPinChange());
        all.put("ht", new HotCard());
        // mb information desk
        all.put("U", new CurrencyRates());
        all.put("R", new InterestPlans());
        all.put("A", new Branches());
        all.put("gi", new DepositIban());
        // mobilebank information desk (lo also serves mb loan plans)
        all.put("lo", new LoanPlans());
        all.put("IBANINFO", new IbanInfo());
        all.put("UPDATEBARANCHMAP", new MapUpdate(false));
        all.put("UPDATEATMMAP", new MapUpdate(true));
        // deposits
        all.put("bo", new DepositBalance());
        all.put("no", new DepositStatement(false));
        all.put("md", new DepositStatement(true));
        // deposits, cheques: a deposit's outgoing and incoming cheques
        all.put("LASTCHEQUESSTATUS", new bankserver.command.LastCheques());
        // cards
        // loans
        all.put("T", new LoanDetail());
        // loans: LP holds a loan payment, tar commits it
        all.put("LP", new LoanPayments());
        // deposits, periodic services: periodic balance and statement services
        all.put("SDSN", new StatementNote());
        for (String word : new String[] {"bp", "sp", "PBCA", "PSCA", "pl"}) {
            all.put(word, new PeriodicServices(word));
        }
        // transfers
        all.put("TransferConstraint", new TransferConstraint());
        // settings
        // deposits and loans (mb)
        // transfers
        all.put("at", new DepositTransfer());
        all.put("achTransfer", new AchTransfer());
        all.put("AUTOTRANSFER", new AutoTransfer());
        all.put("tar", new TransferCommit());
        all.put("CANCELAUTOTRANSFER", new CancelAutoTransfer());
        all.put("RT", new AchTransfer(5));
        all.put("tr", new CardTransfer(false));
        all.put("TR", new CardTransfer(true));
        // standing orders and reports (mb-standing-orders, mobilebank-reports)
        all.put("AUTOTRANSFERLIST", new AutoTransferList());
        all.put("StandOrderList", new StandOrderList());
        all.put("AUTOTRANSFERDETAIL", new AutoTransferDetail());
        all.put("DESTINATIONAUTOTRANSFERLIST", new DestinationAutoTransferList());
        all.put("RECEIPT", new Receipts());
        all.put("AchReport", new AchReport());
        all.put("cancelAchTransfer", new CancelAchTransfer());
        all.put("BRP", new BillReport());
        ALL = Collections.unmodifiableMap(all);
    }

    private Commands() {
    }
}
