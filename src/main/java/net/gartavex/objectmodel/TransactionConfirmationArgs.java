/*
 * Holds which confirmation inputs a transaction's server step demands, and the values the user
 * supplies for them. The flags come from a command reply DTO, from explicit arguments or from
 * JSON. The values are filled through setters and read by Transaction.confirm. serialize and the
 * JSONObject constructor use the same keys, so a pending confirmation can be restored.
 */
package net.gartavex.objectmodel;

import com.ixnolin.ebank.mobilebanking.api.dto.CardTransactionDto;
import com.ixnolin.ebank.mobilebanking.api.dto.ServiceConstraintDto;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransactionConfirmationArgs {
    private String _pin = "";
    private String _otp = "";
    private String _ticket = "";
    /**
     * The default is the four-character text "null", not a null reference, and it is sent as is
     * when no payment id is set.
     */
    private String _paymentId = "null";
    private boolean _isPinRequired = false;
    private boolean _isOtpRequired = false;
    private boolean _isTicketRequired = false;
    private boolean _isPaymentIdRequired = false;

    /**
     * Deposit-side replies: the second-password constraint maps to the PIN flag, and a payment id
     * is never required.
     */
    TransactionConfirmationArgs(ServiceConstraintDto dto) {
        _isOtpRequired = dto.isOtpConstraint();
        _isPinRequired = dto.isSecondPasswordConstraint();
        _isTicketRequired = dto.isTicketConstraint();
        _isPaymentIdRequired = false;
    }

    /**
     * Card replies: only the payment-id flag can be set.
     */
    TransactionConfirmationArgs(CardTransactionDto dto) {
        _isOtpRequired = false;
        _isPinRequired = false;
        _isTicketRequired = false;
        _isPaymentIdRequired = dto.isPaymentIdRequired();
    }

    /**
     * Arguments come in the order OTP, PIN, ticket, payment id, unlike the field order.
     */
    TransactionConfirmationArgs(boolean otp, boolean pin2, boolean ticket, boolean payId) {
        _isOtpRequired = otp;
        _isPinRequired = pin2;
        _isTicketRequired = ticket;
        _isPaymentIdRequired = payId;
    }

    /**
     * Flags are read before values, so a JSONException on any key keeps the remaining fields at
     * their defaults.
     */
    TransactionConfirmationArgs(JSONObject jsonObject) {
        try {
            _isPinRequired = jsonObject.getBoolean("IsPinRequired");
            _isOtpRequired = jsonObject.getBoolean("IsOtpRequired");
            _isTicketRequired = jsonObject.getBoolean("IsTicketRequired");
            _isPaymentIdRequired = jsonObject.getBoolean("IsPaymentIdRequired");
            _pin = jsonObject.get("PIN").toString();
            _otp = jsonObject.get("OTP").toString();
            _ticket = jsonObject.get("Ticket").toString();
            _paymentId = jsonObject.get("PaymentId").toString();
        } catch (JSONException e) {

        }
    }

    public String getPin() {
        return _pin;
    }

    public void setPin(String value) {
        _pin = value;
    }

    public String getOtp() {
        return _otp;
    }

    public void setOtp(String value) {
        _otp = value;
    }

    public String getTicket() {
        return _ticket;
    }

    public void setTicket(String value) {
        _ticket = value;
    }

    public String getPaymentId() {
        return _paymentId;
    }

    public void setPaymentId(String paymentId) {
        _paymentId = paymentId;
    }

    public boolean isPinRequired() {
        return _isPinRequired;
    }

    public boolean isOtpRequired() {
        return _isOtpRequired;
    }

    public boolean isTicketRequired() {
        return _isTicketRequired;
    }

    public boolean isPaymentIdRequired() {
        return _isPaymentIdRequired;
    }

    /**
     * Writes the keys the JSONObject constructor reads, with the values as plain strings.
     */
    JSONObject serialize() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("IsPinRequired", _isPinRequired);
            jsonObject.put("IsOtpRequired", _isOtpRequired);
            jsonObject.put("IsTicketRequired", _isTicketRequired);
            jsonObject.put("IsPaymentIdRequired", _isPaymentIdRequired);
            jsonObject.put("PIN", _pin);
            jsonObject.put("OTP", _otp);
            jsonObject.put("Ticket", _ticket);
            jsonObject.put("PaymentId", _paymentId);
        } catch (JSONException e) {

        }
        return jsonObject;
    }
}
