/*
 * Carries one card payment through two server steps. submit sends a preview request, after which
 * PaymentSubmitCallback replaces the amount with the server's. confirm sends the payment request,
 * after which PaymentConfirmCallback records the transfer and sets the receipt and the request
 * tag. The updating flag is set here and cleared by those callbacks, so neither step can start
 * while one is pending, and the listener hears each start, success and error. toJson and the JSON
 * constructor carry profile, card, amount and tag by their server-side keys.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;
import app.registry.Defaults;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentRequest {
    PaymentProfile profile;
    private Account3 card;
    private String requestTag = "";
    private BigDecimal amount = Defaults.getDefaultValue(BigDecimal.class);
    boolean updating;
    PaymentCallback listener;
    /**
     * Both callbacks are built once per request and reused by every submit and confirm.
     */
    ExchangeCallback submitCallback = new PaymentSubmitCallback(this);
    ExchangeCallback confirmCallback = new PaymentConfirmCallback(this);
    ShopProfile receipt;

    public PaymentRequest(PaymentProfile profile, PaymentCallback listener) {
        this.profile = profile;
        this.listener = listener;
    }

    public PaymentRequest(JSONObject obj, PaymentCallback callback) {
        listener = callback;
        try {
            // A missing key throws JSONException here and stops reading, so the fields after it
            // keep their defaults. For example, without "Amount" the tag stays "".
            profile = PaymentProfileCache.getInstance().findProfile(obj.get("PaymentProfileId").toString());
            card = CardRepository.getInstance().findCard(obj.get("CardNumber").toString());
            amount = new BigDecimal(obj.get("Amount").toString());
            requestTag = obj.get("RequestTag").toString();
        } catch (JSONException exc) {
            exc.getMessage();
        }
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setCard(Account3 card) {
        this.card = card;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Account3 getCard() {
        return card;
    }

    public PaymentProfile getProfile() {
        return profile;
    }

    public ShopProfile getReceipt() {
        return receipt;
    }

    public synchronized void submit() {
        if (!updating) {
            updating = true;
            PendingExchange exchange = new PendingExchange(submitCallback,
                    RequestFactory.paymentPreviewRequest(this));
            SessionManager.getInstance().enqueueRequest(exchange);
            // Reached only when a request was enqueued; a call while either step is pending
            // returns without notifying.
            listener.onSubmitStarted();
        }
    }

    public synchronized void confirm() {
        if (!updating) {
            updating = true;
            PendingExchange exchange = new PendingExchange(confirmCallback, RequestFactory.cardPaymentRequest(this));
            SessionManager.getInstance().enqueueRequest(exchange);
            listener.onConfirmStarted();
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("PaymentProfileId", profile.getServerSideId());
            json.put("CardNumber", card.getNumber());
            // The amount goes out as text, so new BigDecimal in the JSON constructor reads the
            // same value back.
            json.put("Amount", String.valueOf(amount));
            json.put("RequestTag", requestTag);
        } catch (JSONException exc) {

        }
        return json;
    }
}
