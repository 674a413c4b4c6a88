package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.HotBillingDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * HB phoneNumber&lt;&lt;phone&gt; isHotBilling&lt;&lt;true|false&gt;: looks up the phone's mid-term (hot) or
 * end-of-period bill (seed hotbills.txt next to bank.txt, one set per bank) and holds it under a
 * request id that AP pays.
 */
public class HotBills implements Command {
    /** One phone bill; paid once AP has taken its amount. */
    static final class PhoneBill {
        String phone, billId, payId, title;
        boolean hot, paid;
        long amount;
    }

    private static final Map<Bank, List<PhoneBill>> BILLS = new WeakHashMap<>();
    static final Map<Long, PhoneBill> ASKED = new HashMap<>();
    // far from the transfers', bills' and top-ups' request ids
    private static long nextRequestId = 500000;

    private static synchronized List<PhoneBill> bills(Bank bank) {
        return BILLS.computeIfAbsent(bank, b -> {
            List<PhoneBill> bills = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(Bank.SEED.resolveSibling("hotbills.txt"), StandardCharsets.UTF_8)) {
                    if (line.startsWith("#") || line.trim().isEmpty()) {
                        continue;
                    }
                    String[] f = line.split("\\|");
                    PhoneBill bill = new PhoneBill();
                    bill.phone = f[0];
                    bill.hot = Boolean.parseBoolean(f[1]);
                    bill.billId = f[2];
                    bill.payId = f[3];
                    bill.amount = Long.parseLong(f[4]);
                    bill.title = f[5];
                    bills.add(bill);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return bills;
        });
    }

    /** The value of a "label&lt;value" argument. */
    static String value(String arg) {
        return arg == null ? null : arg.substring(arg.indexOf('<') + 1);
    }

    @Override
    public GeneralDto run(Call call) throws Refusal {
        String phone = value(call.arg(0));
        boolean hot = Boolean.parseBoolean(value(call.arg(1)));
        for (PhoneBill bill : bills(call.bank)) {
            if (bill.phone.equals(phone) && bill.hot == hot && !bill.paid) {
                long requestId;
                synchronized (ASKED) {
                    requestId = nextRequestId++;
                    ASKED.put(requestId, bill);
                }
                HotBillingDto dto = new HotBillingDto();
                dto.setRequestId(requestId);
                dto.setBillId(bill.billId);
                dto.setPayId(bill.payId);
                dto.setAmount(String.valueOf(bill.amount));
                dto.setCurrency("IRR");
                dto.setTitle(bill.title);
                dto.setForeignTitle(bill.title);
                dto.setDate(new Date());
                return dto;
            }
        }
        throw new Refusal(ErrorHandler.getIllegalBillId());
    }
}
