package bankserver;

import com.ixnolin.ebank.mobilebanking.api.dto.CardDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * One decrypted request, "<seq> <cif> <command> <args...> [L=<lang>]", with its arguments
 * un-escaped (the apps escape them with com.ixnolin.escape.ParamEscaper), and the bank and session
 * it runs against.
 */
public class Call {
    public final Bank bank;
    public final Bank.Session session;
    public final String command;
    public final String language;
    public final List<String> args = new ArrayList<>();

    public Call(Bank bank, Bank.Session session, String plain) throws Refusal {
        this.bank = bank;
        this.session = session;
        List<String> tokens = new ArrayList<>(Arrays.asList(plain.trim().split(" ")));
        if (tokens.size() < 3) {
            throw new Refusal(ErrorHandler.getInvalidSyntaxError());
        }
        command = tokens.get(2);
        String lang = null;
        if (tokens.size() > 3 && tokens.get(tokens.size() - 1).startsWith("L=")) {
            lang = tokens.remove(tokens.size() - 1).substring(2);
        }
        language = lang;
        for (String token : tokens.subList(3, tokens.size())) {
            args.add(unescape(token));
        }
    }

    /** Reverses ParamEscaper.escape: \0 backslash, \1 space, \2 #, \3 :, \4 comma. */
    public static String unescape(String token) {
        StringBuilder out = new StringBuilder(token.length());
        for (int i = 0; i < token.length(); i++) {
            char c = token.charAt(i);
            int code = c == '\\' && i + 1 < token.length() ? "01234".indexOf(token.charAt(i + 1)) : -1;
            if (code < 0) {
                out.append(c);
            } else {
                out.append("\\ #:,".charAt(code));
                i++;
            }
        }
        return out.toString();
    }

    /** The argument at the index, or null when it was not sent or sent as the empty word "null". */
    public String arg(int index) {
        String value = index < args.size() ? args.get(index) : null;
        return "null".equals(value) ? null : value;
    }

    /** The signed-in user; a card-only session has none and is refused. */
    public Bank.User user() throws Refusal {
        if (session.user == null) {
            throw new Refusal(ErrorHandler.getGeneralPermission());
        }
        return session.user;
    }

    /** One of the user's deposits, by number. */
    public Bank.Deposit deposit(String number) throws Refusal {
        Bank.Deposit deposit = bank.deposits.get(number);
        // mobilebank sends each part of the number without its leading zeros
        for (Bank.Deposit each : bank.deposits.values()) {
            if (deposit == null && number != null && each.number.replaceAll("(^|-)0+(?=\\d)", "$1").equals(number)) {
                deposit = each;
            }
        }
        if (deposit == null || deposit.owner != user()) {
            throw new Refusal(ErrorHandler.getInvalidDeposit());
        }
        return deposit;
    }

    /**
     * A card proven by its PIN, CVV2 and expiry (yymm), for the card commands; refused with the
     * card-service codes the apps map (14 no such card, 55 wrong PIN or card data, 54 expired).
     */
    public Bank.Card card(String pin, String pan, String cvv2, String expiry) throws Refusal {
        Bank.Card card = bank.cards.get(pan);
        if (card == null) {
            throw new Refusal(ErrorHandler.getStringCardServicesError(14));
        }
        if (!card.pin.equals(pin) || !card.cvv2.equals(cvv2) || !card.expiry.equals(expiry)) {
            throw new Refusal(ErrorHandler.getStringCardServicesError(55));
        }
        if (card.expiry.compareTo(new SimpleDateFormat("yyMM").format(new Date())) < 0) {
            throw new Refusal(ErrorHandler.getStringCardServicesError(54));
        }
        if (card.status != CardDto.OK) {
            throw new Refusal(ErrorHandler.INVALID_CARD_STATUS);
        }
        return card;
    }
}
