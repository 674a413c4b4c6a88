/*
 * Holds which extra credentials the bank asks for before a payment is confirmed (PIN, OTP, ticket,
 * payment id), together with the values the user enters. One constructor reads the flags from a
 * first-step transfer reply, one from a card reply, and one restores a copy saved by toJson. Two
 * sets of screen-oriented aliases map numbered fields onto the same four values and flags.
 */
package app.payment;

import com.ixnolin.banking.dto.CardTransaction;
import com.ixnolin.banking.dto.ServiceConstraintDto;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentRequirements
{
    private String pin = "";
    private String otp = "";
    private String ticket = "";
    /**
     * Starts as the text "null" rather than a null reference, so toJson writes a PaymentId key
     * from the start.
     */
    private String paymentId = "null";

    private boolean pinRequired = false;
    private boolean otpRequired = false;
    private boolean ticketRequired = false;
    private boolean paymentIdRequired = false;

    /**
     * Built from the first step of a deposit or IBAN transfer; a payment id is never asked for
     * here.
     */
    PaymentRequirements(final ServiceConstraintDto dto)
    {
        this.otpRequired = dto.getOtpConstraint();
        this.pinRequired = dto.getSecondPasswordConstraint();
        this.ticketRequired = dto.getTicketConstraint();
        this.paymentIdRequired = false;
    }

    /**
     * Card replies ask only for a payment id.
     */
    PaymentRequirements(final CardTransaction dto)
    {
        this.otpRequired = false;
        this.pinRequired = false;
        this.ticketRequired = false;
        this.paymentIdRequired = dto.isPaymentId();
    }

    /**
     * Keys are read in order and the first missing or mistyped one throws, which stops the
     * reading. Earlier fields keep what was read and later ones keep their defaults. Example: with
     * no "Ticket" key, the flags, PIN and OTP are restored, but ticket and payment id stay at
     * their defaults.
     */
    PaymentRequirements(final JSONObject object)
    {
        try
        {
            this.pinRequired = object.getBoolean("IsPinRequired");
            this.otpRequired = object.getBoolean("IsOtpRequired");
            this.ticketRequired = object.getBoolean("IsTicketRequired");
            this.paymentIdRequired = object.getBoolean("IsPaymentIdRequired");
            this.pin = object.get("PIN").toString();
            this.otp = object.get("OTP").toString();
            this.ticket = object.get("Ticket").toString();
            this.paymentId = object.get("PaymentId").toString();
        }
        catch (JSONException ignore) { }
    }

    public final String getPin()
    {
        return this.pin;
    }

    public final void setPin(final String pin)
    {
        this.pin = pin;
    }

    public final String getOtp()
    {
        return this.otp;
    }

    public final void setOtp(final String otp)
    {
        this.otp = otp;
    }

    public final String getTicket()
    {
        return this.ticket;
    }

    public final void setTicket(final String ticket)
    {
        this.ticket = ticket;
    }

    public final String getPaymentId()
    {
        return this.paymentId;
    }

    public final void setPaymentId(final String paymentId)
    {
        this.paymentId = paymentId;
    }

    public final boolean isPinRequired()
    {
        return this.pinRequired;
    }

    public final boolean isOtpRequired()
    {
        return this.otpRequired;
    }

    public final boolean isTicketRequired()
    {
        return this.ticketRequired;
    }

    public final boolean isPaymentIdRequired()
    {
        return this.paymentIdRequired;
    }

    // The confirmation screen's four extra fields are, in order, PIN, OTP, ticket and payment id.
    public final boolean isField1Enabled() { return this.pinRequired; }

    public final boolean isField2Enabled() { return this.otpRequired; }

    public final boolean isField3Enabled() { return this.ticketRequired; }

    public final boolean isField4Enabled() { return this.paymentIdRequired; }

    public final void setField1(final String value) { this.pin = value; }

    public final void setField2(final String value) { this.otp = value; }

    public final void setField3(final String value) { this.ticket = value; }

    public final void setField4(final String value) { this.paymentId = value; }

    /**
     * Writes the same eight keys the JSON constructor reads, so the two round-trip as long as none
     * of the four values is null. A null value makes put drop its key, and the constructor then
     * stops reading at that key.
     */
    final JSONObject toJson()
    {
        final JSONObject object = new JSONObject();
        try
        {
            object.put("IsPinRequired", this.pinRequired);
            object.put("IsOtpRequired", this.otpRequired);
            object.put("IsTicketRequired", this.ticketRequired);
            object.put("IsPaymentIdRequired", this.paymentIdRequired);
            object.put("PIN", this.pin);
            object.put("OTP", this.otp);
            object.put("Ticket", this.ticket);
            object.put("PaymentId", this.paymentId);
        }
        catch (JSONException ignore) { }
        return object;
    }

    // The bill confirm screen's first, second and third inputs are the PIN, OTP and ticket.
    public final boolean isFirstInputRequired()
    {
        return isPinRequired();
    }

    public final boolean isSecondInputRequired()
    {
        return isOtpRequired();
    }

    public final boolean isThirdInputRequired()
    {
        return isTicketRequired();
    }

    public final void setFirstValue(final String value)
    {
        setPin(value);
    }

    public final void setSecondValue(final String value)
    {
        setOtp(value);
    }

    public final void setThirdValue(final String value)
    {
        setTicket(value);
    }
}
