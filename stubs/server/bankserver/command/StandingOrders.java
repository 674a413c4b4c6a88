package bankserver.command;

import bankserver.Bank;
import bankserver.Call;

import com.ixnolin.ebank.mobilebanking.api.dto.AutoTransferDto;
import com.ixnolin.ebank.mobilebanking.api.dto.AutoTransfersDto;
import com.kishware.date.JalaliCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * What the standing-order commands share: the filters' words (dates as yyyyMMdd, Jalali when the
 * year is before 1700, as the apps' date pickers give them; deposit numbers with or without
 * their leading zeros), an order's events (each transfer it made, and the next one it waits for)
 * and the list reply. The date filter also serves the other date-filtered commands.
 */
final class StandingOrders {
    private StandingOrders() {
    }

    /** One transfer of a standing order: its number (1..count), date and whether it was made. */
    static final class Event {
        final Bank.StandingOrder order;
        final int number;
        final Date date;
        final boolean made;

        Event(Bank.StandingOrder order, int number, Date date, boolean made) {
            this.order = order;
            this.number = number;
            this.date = date;
            this.made = made;
        }

        String serial() {
            return order.serial + "-" + number;
        }
    }

    /** The order's transfers made so far, then the next it waits for while it is active. */
    static List<Event> events(Bank.StandingOrder order) {
        List<Event> events = new ArrayList<>();
        for (int i = 0; i < order.count && i <= order.done; i++) {
            boolean made = i < order.done;
            if (!made && !"Active".equals(order.status)) {
                break;
            }
            Calendar at = Calendar.getInstance();
            at.setTime(order.start);
            at.add("D".equals(order.termType) ? Calendar.DATE : "W".equals(order.termType)
                    ? Calendar.WEEK_OF_YEAR : Calendar.MONTH, i * order.termSize);
            events.add(new Event(order, i + 1, at.getTime(), made));
        }
        return events;
    }

    /** A day bound sent as yyyyMMdd (Jalali before year 1700); null when none was sent. */
    static Date day(String text, boolean end) {
        if (text == null || !text.matches("[0-9]{8}")) {
            return null;
        }
        int year = Integer.parseInt(text.substring(0, 4));
        int month = Integer.parseInt(text.substring(4, 6)) - 1;
        int day = Integer.parseInt(text.substring(6));
        Calendar at = year < 1700 ? new JalaliCalendar(year, month, day) : new java.util.GregorianCalendar(year, month, day);
        if (end) {
            at.add(Calendar.DATE, 1);
        }
        return at.getTime();
    }

    /** Whether the date is within the bounds (the end bound's whole day included). */
    static boolean within(Date date, String from, String to) {
        Date start = day(from, false);
        Date end = day(to, true);
        return (start == null || !date.before(start)) && (end == null || date.before(end));
    }

    /** Whether the amount is within the bounds; 0 or nothing sent is no bound. */
    static boolean within(long amount, String min, String max) {
        double low = number(min);
        double high = number(max);
        return (low <= 0 || amount >= low) && (high <= 0 || amount <= high);
    }

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the deposit number names this deposit; "0-0-0-0" or nothing names every one. */
    static boolean names(String number, String deposit) {
        return number == null || number.equals("0-0-0-0") || trimmed(number).equals(trimmed(deposit));
    }

    /** The number without the leading zeros of its parts, as mobilebank keeps it. */
    private static String trimmed(String number) {
        return number.replaceAll("(^|-)0+(?=[0-9])", "$1");
    }

    /** The bank's deposit under this number, with or without leading zeros; null if none. */
    static Bank.Deposit deposit(Call call, String number) {
        for (Bank.Deposit deposit : call.bank.deposits.values()) {
            if (number != null && trimmed(number).equals(trimmed(deposit.number))) {
                return deposit;
            }
        }
        return null;
    }

    static AutoTransfersDto list(List<Bank.StandingOrder> orders) {
        List<AutoTransferDto> rows = new ArrayList<>();
        for (Bank.StandingOrder order : orders) {
            AutoTransferDto row = new AutoTransferDto();
            row.setSerial(order.serial);
            row.setSourceDepositNumber(order.source);
            row.setNote("To " + order.destination);
            row.setRegisterDate(order.start);
            row.setStartDate(order.start);
            row.setStatus(order.status.toUpperCase());
            // both apps read this flag as the order's being active
            row.setDisable("Active".equals(order.status));
            row.setTransactionCount((long) order.count);
            row.setSuccessTransactionCount((long) order.done);
            row.setFailedCount(0L);
            row.setSuspendedCount(0L);
            row.setUnProcessedCount((long) ("Active".equals(order.status) ? order.count - order.done : 0));
            rows.add(row);
        }
        AutoTransfersDto dto = new AutoTransfersDto();
        dto.setTotalRecord((long) rows.size());
        dto.setAutoTransferDetails(rows.toArray(new AutoTransferDto[0]));
        return dto;
    }
}
