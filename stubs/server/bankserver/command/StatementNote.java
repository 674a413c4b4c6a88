package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * SDSN &lt;deposit&gt; &lt;statement id&gt; &lt;note&gt;: keeps the owner's note on one statement line of the
 * deposit; `no` and `md` send it back with the line.
 */
public class StatementNote implements Command {
    private static final Map<Bank.Entry, String> NOTES = new WeakHashMap<>();

    /** The note kept on a statement line, or null. */
    public static String of(Bank.Entry entry) {
        synchronized (NOTES) {
            return NOTES.get(entry);
        }
    }

    @Override
    public GeneralDto run(Call call) throws Refusal {
        List<String> args = new ArrayList<>(call.args);
        args.removeIf(String::isEmpty);
        if (args.size() < 2) {
            throw new Refusal(ErrorHandler.getInvalidSyntaxError());
        }
        Bank.Deposit deposit = call.deposit(args.get(0));
        for (Bank.Entry entry : deposit.entries) {
            if (entry.id.equals(args.get(1))) {
                synchronized (NOTES) {
                    NOTES.put(entry, String.join(" ", args.subList(2, args.size())));
                }
                return new GeneralDto();
            }
        }
        throw new Refusal(ErrorHandler.getInvalidParameterValue());
    }
}
