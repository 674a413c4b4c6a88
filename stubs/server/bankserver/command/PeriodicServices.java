package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PeriodicRequestDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PeriodicRequestsDto;
import com.ixnolin.ebank.mobilebanking.api.dto.ReferenceDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;
import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The periodic balance and statement services a deposit's owner orders (sent by the bank, e.g. by
 * SMS, every DAYS days):
 * bp|sp &lt;days&gt; &lt;deposit&gt; orders one (balance or statement) and answers its reference;
 * PBCA|PSCA &lt;days&gt; &lt;deposit&gt; cancels it; pl &lt;deposit&gt; all all lists the deposit's services.
 */
public class PeriodicServices implements Command {
    private static final AtomicLong NEXT_ID = new AtomicLong(5000);
    /** The services ordered, per deposit of each running bank. */
    private static final Map<Bank.Deposit, List<PeriodicRequestDto>> ORDERED = new WeakHashMap<>();

    private final String word;

    public PeriodicServices(String word) {
        this.word = word;
    }

    @Override
    public GeneralDto run(Call call) throws Refusal {
        boolean list = word.equals("pl");
        Bank.Deposit deposit = call.deposit(call.arg(list ? 0 : 1));
        synchronized (ORDERED) {
            List<PeriodicRequestDto> ordered = ORDERED.computeIfAbsent(deposit, d -> new ArrayList<>());
            if (list) {
                // each names its deposit as the caller writes it (mobilebank: without leading zeros)
                ordered.forEach(each -> each.setDepositNumber(call.arg(0)));
                PeriodicRequestsDto dto = new PeriodicRequestsDto();
                dto.setPeriodicRequestsDto(ordered.toArray(new PeriodicRequestDto[0]));
                return dto;
            }
            short days;
            try {
                days = Short.parseShort(call.arg(0));
            } catch (RuntimeException e) {
                throw new Refusal(ErrorHandler.getInvalidParameterValue());
            }
            String type = word.equalsIgnoreCase("bp") || word.equals("PBCA") ? "BALANCE_SERVICE" : "BILL_SERVICE";
            String duration = days == 1 ? "DAILY" : days == 7 ? "WEEKLY" : "MONTHLY";
            PeriodicRequestDto found = null;
            for (PeriodicRequestDto each : ordered) {
                if (each.getRequestType().equals(type) && each.getDurationType().equals(duration)) {
                    found = each;
                }
            }
            if (word.startsWith("P")) {
                if (found == null) {
                    throw new Refusal(ErrorHandler.getInvalidParameterValue());
                }
                ordered.remove(found);
                return new GeneralDto();
            }
            if (found != null) {
                throw new Refusal(ErrorHandler.DUPLICATE);
            }
            PeriodicRequestDto service = new PeriodicRequestDto();
            service.setId(NEXT_ID.incrementAndGet());
            service.setDepositNumber(deposit.number);
            service.setRequestType(type);
            service.setDurationType(duration);
            service.setDurationLength(days);
            ordered.add(service);
            String reference = String.valueOf(service.getId());
            // mb sends its language placeholder as written and reads the reference as its class 33
            if ("Language".equals(call.language)) {
                return new MbReference(reference);
            }
            ReferenceDto dto = new ReferenceDto();
            dto.setReferenceId(reference);
            return dto;
        }
    }

    /** The reference reply in the form mb reads it: class id 33, the general fields then the reference. */
    static final class MbReference extends GeneralDto {
        private final String referenceId;

        MbReference(String referenceId) {
            this.referenceId = referenceId;
        }

        @Override
        public short getSerialVersionId() {
            return 33;
        }

        @Override
        public void write(DataOutputStream out) throws IOException {
            super.write(out);
            Serializer.serialize(referenceId, out);
        }
    }
}
