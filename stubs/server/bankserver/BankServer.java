package bankserver;

import app.session.crypto.EccCipher;

import com.google.gson.Gson;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;
import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the bank's message server, which both generations of the app talk to and which can't
 * be had. It listens on the loopback address only; the app is pointed at it through its own
 * "serverurl" setting. Requests are POSTed text: "LogOn<point> <cipher>" (sign-in),
 * "sessn<point> <cipher>" (card-only session) or "<sessionId> <cipher>" (any other command). The
 * point is the client's P-256 public point; the server's own key (server.key, next to the seed) is
 * the one whose public point the app ships as asset key.ecc.secret. A reply is Base64 of
 * AES(0x00 + the serialized reply DTO), or the plain text error=sessionExpire for an unknown
 * session. Also answers the log-config side channel (POST .../logConfigServer/retrieveLogConfig).
 */
public class BankServer {
    private final Bank bank;
    private final BigInteger key;
    private HttpServer http;

    public BankServer(Bank bank, BigInteger key) {
        this.bank = bank;
        this.key = key;
    }

    /** Starts a server over the given seed on the loopback port (0 = a free port). */
    public static BankServer start(int port, Path seed) throws IOException {
        BankServer server = new BankServer(Bank.load(seed), readKey(seed.resolveSibling("server.key")));
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public static BankServer start() throws IOException {
        return start(0, Bank.SEED);
    }

    static BigInteger readKey(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                return new BigInteger(line.trim(), 16);
            }
        }
        throw new IOException("no key in " + file);
    }

    public Bank bank() {
        return bank;
    }

    /** The address to store as the app's serverurl. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/bank/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        boolean logConfig = exchange.getRequestURI().getPath().toLowerCase().endsWith("/logconfigserver/retrievelogconfig");
        int status = 200;
        String reply;
        try {
            reply = logConfig ? logConfig() : answer(body);
        } catch (RuntimeException e) {
            status = 400;
            reply = String.valueOf(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", logConfig ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String logConfig() {
        Map<String, String> config = new LinkedHashMap<>();
        config.put("logLevel", bank.settings.get("logLevel"));
        config.put("logFolder", bank.settings.get("logFolder"));
        return new Gson().toJson(config);
    }

    /** The reply text to one request body. */
    public synchronized String answer(String body) {
        body = body.trim();
        String opening = body.startsWith("LogOn") ? "login" : body.startsWith("sessn") ? "session" : null;
        int space = body.indexOf(' ');
        Bank.Session session = space < 0 ? null : opening != null
                ? new Bank.Session(EccCipher.forServer(key, body.substring(5, space)))
                : bank.sessions.get(body.substring(0, space));
        if (session == null) {
            return ErrorHandler.EXPIRE_SESSION_ERROR;
        }
        GeneralDto reply;
        try {
            byte[] plain = session.cipher.decode(body.substring(space + 1));
            if (plain == null) {
                throw new Refusal(ErrorHandler.getInvalidSyntaxError());
            }
            Call call = new Call(bank, session, new String(plain, StandardCharsets.UTF_8));
            Command command = Commands.ALL.get(call.command);
            boolean opens = call.command.equals("login") || call.command.equals("session");
            if (command == null || (opening != null ? !call.command.equals(opening) : opens)) {
                throw new Refusal(ErrorHandler.getGeneralInvalidCommand());
            }
            reply = command.run(call);
            reply.setSuccess(true);
        } catch (Refusal refusal) {
            reply = new GeneralDto();
            reply.setSuccess(false);
            reply.setErrorCode(refusal.errorCode);
        }
        reply.setDate(new Date());
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(0);
            Serializer.serialize(reply, out);
            return session.cipher.encode(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the server alone: [port] [seed file], or the system property bank.port (0 or none = a
     * free port); prints the serverurl to set.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("bank.port", 0);
        BankServer server = start(port, args.length > 1 ? Paths.get(args[1]) : Bank.SEED);
        System.out.println("Bank server at " + server.url() + " (stop with Ctrl-C)");
    }
}
