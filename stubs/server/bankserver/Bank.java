package bankserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the bank's back office behind the message server: the in-memory books of the
 * stand-in bank server (users, deposits with their statements, cards, loans, bills, payment
 * services, rates, branches, ATMs, standing orders, top-up operators, contacts), seeded from
 * bank.txt. Commands change these books; nothing is written back to the file.
 */
public class Bank {
    public static final Path SEED = Paths.get("stubs", "server", "bankserver", "bank.txt");

    public final Map<String, String> settings = new HashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Deposit> deposits = new LinkedHashMap<>();
    public final Map<String, Card> cards = new LinkedHashMap<>();
    public final Map<String, Loan> loans = new LinkedHashMap<>();
    public final Map<String, Bill> bills = new LinkedHashMap<>();
    public final Map<String, ServiceGroup> serviceGroups = new LinkedHashMap<>();
    public final List<ServiceGroup> topGroups = new ArrayList<>();
    public final Map<String, long[]> rates = new LinkedHashMap<>();
    public final List<String[]> branches = new ArrayList<>();
    public final List<String[]> interests = new ArrayList<>();
    public final List<String[]> atms = new ArrayList<>();
    public final List<String[]> loanPlans = new ArrayList<>();
    public final Map<String, StandingOrder> orders = new LinkedHashMap<>();
    public final List<String[]> operators = new ArrayList<>();
    public final List<String[]> tiles = new ArrayList<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** ACH transfers confirmed by tar, by serial (the source statement line's id). */
    public final Map<String, Ach> achs = new LinkedHashMap<>();

    public static class User {
        public long id;
        public String username, password, password2, name, foreignName;
        public Date lastLogin;
        /** Seeded "change" / "rename": the next sign-in makes the user change the password / username first. */
        public boolean mustChange, mustRename;
        public final List<Deposit> deposits = new ArrayList<>();
        public final List<Card> cards = new ArrayList<>();
        public final List<Loan> loans = new ArrayList<>();
        public final List<StandingOrder> orders = new ArrayList<>();
        public final List<Contact> contacts = new ArrayList<>();
    }

    public static class Deposit {
        public User owner;
        public String number, currency, iban;
        public int group;
        public byte status;
        public long balance, blocked;
        public final List<Entry> entries = new ArrayList<>();
        public final List<Cheque> cheques = new ArrayList<>();

        /** Books an amount (positive in, negative out) and lists it in the statement. */
        public Entry post(long amount, String description, Date date) {
            balance += amount;
            Entry entry = new Entry(date, amount, balance, description);
            entries.add(entry);
            return entry;
        }

        public long available() {
            return balance - blocked;
        }
    }

    /** One statement line: what moved, and the balance after it. */
    public static class Entry {
        public final Date date;
        public final long amount, balance;
        public final String description, id = UUID.randomUUID().toString().substring(0, 8);

        Entry(Date date, long amount, long balance, String description) {
            this.date = date;
            this.amount = amount;
            this.balance = balance;
            this.description = description;
        }
    }

    /** A cheque of a deposit: one it drew (direction M, outgoing) or one paid into it (T, incoming). */
    public static class Cheque {
        public long number, amount;
        public String direction, status;
        public Date registered, changed;
    }

    public static class Card {
        public User owner;
        public Deposit deposit;
        public String pan, pin, cvv2, expiry;
        public byte type, status;
    }

    public static class Loan {
        public User owner;
        public String number, status, autoPay;
        public long amount, installment, penalty;
        public int installments, paid;
        public Date firstDue;
    }

    public static class Bill {
        public String billId, payId;
        public long amount;
        public boolean paid;
    }

    public static class ServiceGroup {
        public String id, title, foreignTitle;
        public final List<ServiceGroup> children = new ArrayList<>();
        public final List<Service> services = new ArrayList<>();
    }

    public static class Service {
        public String id, title, foreignTitle;
        public long fixAmount;
        /** Each is {id, title, min length, max length}. */
        public final List<String[]> inputs = new ArrayList<>();
        /** Each is {id, title}. */
        public final List<String[]> outputs = new ArrayList<>();
    }

    public static class StandingOrder {
        public User owner;
        public String serial, source, destination, termType, status;
        public long amount;
        public int termSize, count, done;
        public Date start;
    }

    /** One ACH transfer: cancelable until cancelled, which books it back. */
    public static class Ach {
        public User owner;
        public Deposit source, target;
        public String serial, iban, ownerName, status;
        public long amount;
        public Date date;
    }

    public static class Contact {
        public long id;
        public String name, lastName, mobile;
        /** Each is {kind, title, value}. */
        public final List<String[]> infos = new ArrayList<>();
    }

    /** A signed-in user's (or a card-only) session: its id, its cipher, its user (null for card-only). */
    public static class Session {
        public final String id = UUID.randomUUID().toString().replace("-", "");
        public final app.session.crypto.EccCipher cipher;
        public User user;

        public Session(app.session.crypto.EccCipher cipher) {
            this.cipher = cipher;
        }
    }

    public static Bank load(Path seed) throws IOException {
        Bank bank = new Bank();
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            try {
                bank.add(line.substring(0, space), line.substring(space + 1).split("\\|", -1));
            } catch (RuntimeException | ParseException e) {
                throw new IOException("bad seed line: " + line, e);
            }
        }
        return bank;
    }

    public static Date date(String text) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(text);
    }

    private void add(String kind, String[] f) throws ParseException {
        switch (kind) {
            case "setting":
                settings.put(f[0], f[1]);
                break;
            case "user": {
                User u = new User();
                u.id = users.size() + 1;
                u.username = f[0];
                u.password = f[1];
                u.password2 = f[2];
                u.name = f[3];
                u.foreignName = f[4];
                u.lastLogin = date(f[5]);
                u.mustChange = f.length > 6 && f[6].contains("change");
                u.mustRename = f.length > 6 && f[6].contains("rename");
                users.put(u.username, u);
                break;
            }
            case "deposit": {
                Deposit d = new Deposit();
                d.owner = users.get(f[0]);
                d.number = f[1];
                d.group = Integer.parseInt(f[2]);
                d.currency = f[3];
                d.iban = f[4];
                d.status = Byte.parseByte(f[5]);
                d.blocked = Long.parseLong(f[7]);
                d.post(Long.parseLong(f[6]), "Opening balance", date(f[8]));
                d.owner.deposits.add(d);
                deposits.put(d.number, d);
                break;
            }
            case "statement":
                deposits.get(f[0]).post(Long.parseLong(f[2]), f[3], date(f[1]));
                break;
            case "cheque": {
                Cheque q = new Cheque();
                q.number = Long.parseLong(f[1]);
                q.direction = f[2];
                q.amount = Long.parseLong(f[3]);
                q.status = f[4];
                q.registered = date(f[5]);
                q.changed = date(f[6]);
                deposits.get(f[0]).cheques.add(q);
                break;
            }
            case "card": {
                Card c = new Card();
                c.owner = users.get(f[0]);
                c.pan = f[1];
                c.deposit = deposits.get(f[2]);
                c.pin = f[3];
                c.cvv2 = f[4];
                c.expiry = f[5];
                c.type = Byte.parseByte(f[6]);
                c.status = Byte.parseByte(f[7]);
                c.owner.cards.add(c);
                cards.put(c.pan, c);
                break;
            }
            case "loan": {
                Loan l = new Loan();
                l.owner = users.get(f[0]);
                l.number = f[1];
                l.amount = Long.parseLong(f[2]);
                l.status = f[3];
                l.installments = Integer.parseInt(f[4]);
                l.paid = Integer.parseInt(f[5]);
                l.installment = Long.parseLong(f[6]);
                l.penalty = Long.parseLong(f[7]);
                l.autoPay = f[8];
                l.firstDue = date(f[9]);
                l.owner.loans.add(l);
                loans.put(l.number, l);
                break;
            }
            case "bill": {
                Bill b = new Bill();
                b.billId = f[0];
                b.payId = f[1];
                b.amount = Long.parseLong(f[2]);
                bills.put(b.billId + "/" + b.payId, b);
                break;
            }
            case "group": {
                ServiceGroup g = new ServiceGroup();
                g.id = f[0];
                g.title = f[1];
                g.foreignTitle = f[2];
                serviceGroups.put(g.id, g);
                (f[3].equals("-") ? topGroups : serviceGroups.get(f[3]).children).add(g);
                break;
            }
            case "service": {
                Service s = new Service();
                s.id = f[1];
                s.title = f[2];
                s.foreignTitle = f[3];
                s.fixAmount = Long.parseLong(f[4]);
                // an empty field: a service with no inputs (one of a fixed amount)
                for (String input : f[5].isEmpty() ? new String[0] : f[5].split(",")) {
                    s.inputs.add(input.split(":"));
                }
                for (String output : f[6].split(",")) {
                    s.outputs.add(output.split(":"));
                }
                serviceGroups.get(f[0]).services.add(s);
                break;
            }
            case "rate":
                rates.put(f[0], new long[]{Long.parseLong(f[1]), Long.parseLong(f[2])});
                break;
            case "branch":
                branches.add(f);
                break;
            case "interest":
                interests.add(f);
                break;
            case "atm":
                atms.add(f);
                break;
            case "loanplan":
                loanPlans.add(f);
                break;
            case "order": {
                StandingOrder o = new StandingOrder();
                o.owner = users.get(f[0]);
                o.serial = f[1];
                o.source = f[2];
                o.destination = f[3];
                o.amount = Long.parseLong(f[4]);
                o.termType = f[5];
                o.termSize = Integer.parseInt(f[6]);
                o.count = Integer.parseInt(f[7]);
                o.done = Integer.parseInt(f[8]);
                o.start = date(f[9]);
                o.status = f[10];
                o.owner.orders.add(o);
                orders.put(o.serial, o);
                break;
            }
            case "topup":
                operators.add(f);
                break;
            case "contact": {
                Contact c = new Contact();
                c.id = Long.parseLong(f[1]);
                c.name = f[2];
                c.lastName = f[3];
                c.mobile = f[4];
                for (String info : f[5].split(",")) {
                    c.infos.add(info.split(":"));
                }
                users.get(f[0]).contacts.add(c);
                break;
            }
            case "tile":
                tiles.add(f);
                break;
            default:
                throw new IllegalArgumentException("unknown kind " + kind);
        }
    }
}
