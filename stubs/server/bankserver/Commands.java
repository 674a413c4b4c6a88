package bankserver;

import bankserver.command.Accounts;
import bankserver.command.AchTransfer;
import bankserver.command.AppConfig;
import bankserver.command.AutoTransfer;
import bankserver.command.CancelAutoTransfer;
import bankserver.command.CardList;
import bankserver.command.DepositTransfer;
import bankserver.command.Contacts;
import bankserver.command.LoanList;
import bankserver.command.Login;
import bankserver.command.OpenSession;
import bankserver.command.PaymentServices;
import bankserver.command.TopupOperators;
import bankserver.command.TransferCommit;
import bankserver.command.TransferLimits;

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
        // transfers
        all.put("at", new DepositTransfer());
        all.put("achTransfer", new AchTransfer());
        all.put("AUTOTRANSFER", new AutoTransfer());
        all.put("tar", new TransferCommit());
        all.put("CANCELAUTOTRANSFER", new CancelAutoTransfer());
        all.put("TransferConstraint", new TransferLimits());
        ALL = Collections.unmodifiableMap(all);
    }

    private Commands() {
    }
}
