/*
 * Carries one shop payment through two server round trips. execute() sends a preview request, and
 * the reply sets the amount and the confirmation constraints. confirm() then sends a confirm
 * request chosen by payment method, and the reply stores a Transaction, a ShopingProfile and one
 * ShopingElement per returned parameter in their repositories. Each step reports start, completion
 * or exception to the PaymentEventHandler. _isExchangeInProgress guards both steps, so a call made
 * while a reply is pending is ignored. serialize() and the JSON constructor use the same keys,
 * with the text "null" for an absent reference.
 */
package net.gartavex.objectmodel;

import com.ixnolin.ebank.mobilebanking.api.dto.PaymentParameterDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PaymentParametersDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PaymentPreviewDto;
import com.ixnolin.ebank.mobilebanking.api.utilites.ParameterUtil;

import java.math.BigDecimal;

import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;

import org.json.JSONException;
import org.json.JSONObject;

public final class Payment {

    // <editor-fold defaultstate="collapsed" desc="Fields">
    public static int DEPOSIT_PAYMENT = 0;
    /**
     * getPaymentMethod returns this when no deposit is set; DEPOSIT_PAYMENT is 0.
     */
    public static int CARD_PAYMENT = 1;
    /**
     * Handles the preview reply. Each constructor builds its own copy.
     */
    ExchangeSubscriber commandExchange;
    /**
     * Handles the confirm reply and writes the results into the repositories.
     */
    ExchangeSubscriber confirmExchange;       
    private PaymentEventHandler _eventHandler;
    private String _email;
    private String _phoneNumber;
    /**
     * Null until a preview reply or the JSON constructor sets it.
     */
    private TransactionConfirmationArgs _confirmationArgs;
    /**
     * getSecondOTP returns the stored OTP only while this is true.
     */
    private boolean _syncOtpRequired;
    /**
     * Holds the server reference number once confirm succeeds.
     */
    private String _requestTag;
    private boolean _isExchangeInProgress;
    private Card _card;
    private PaymentProfile _paymentProfile;
    private ShopingProfile _shopingProfile;
    private Amount _amount;
    private String _secondOTP;
    private Deposit _deposit;
    // </editor-fold>
    
    public Payment(PaymentProfile paymentProfile, PaymentEventHandler eventHandler) {
        super();
        _requestTag = "";
        // A default Amount means getAmount does not return null before the preview reply arrives.
        _amount = new Amount();          
        commandExchange = new ExchangeSubscriber() {
            @Override
            public boolean isStillWillingToExchange() {
                return false;
            }
            
            @Override
            public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
                PaymentPreviewDto dto = (PaymentPreviewDto) e.getRespond().getDataObject();
                // Normalizes the server amount through double, stripping trailing zeros. For
                // example, 150000.00 becomes 150000.0, then 1.5E+5, then the plain string
                // "150000", so the result is BigDecimal 150000 with scale 0. Likewise 12.50 ends
                // up as 12.5.
                Payment.this.setAmount(new Amount(new BigDecimal(BigDecimal.valueOf(dto.getAmount().doubleValue()).stripTrailingZeros().toPlainString()), dto.getCurrency()));
                Payment.this.setConfirmationArgs(new TransactionConfirmationArgs(dto.isOtpConstraint(), dto.isSecondPasswordConstraint(), dto.isTicketConstraint(), false));
                // The flag is cleared before the handler runs, so the handler can call confirm()
                // straight away.
                Payment.this._isExchangeInProgress = false;
                Payment.this._eventHandler.onCommandCompleted(Payment.this);
            }
            
            @Override
            public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
                // Clearing the flag lets the caller retry execute() after the exception is
                // reported.
                Payment.this._isExchangeInProgress = false;
                Payment.this._eventHandler.onCommandException(Payment.this, e.getError());
            }
        };
        confirmExchange = new ExchangeSubscriber() {
            @Override
            public boolean isStillWillingToExchange() {
                return false;
            }
            
            @Override
            public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
                // The reply must hold a PaymentParametersDto.
                PaymentParametersDto dto = (PaymentParametersDto) e.getRespond().getDataObject();
                Transaction t = new Transaction(TransactionType.PaymentShop);
                // The source follows the payment method: the deposit when one is set, else the card.
                t.setSource(Payment.this.getPaymentMethod() == DEPOSIT_PAYMENT ? Payment.this.getDeposit() : Payment.this.getCard());
                t.setAmount(Payment.this.getAmount());
                t.setReferralNumber(dto.getReferenceNum());
                // The first returned parameter supplies the description. An empty parameter array
                // throws here, before anything is stored.
                t.setDescription(dto.getPaymentParameters()[0].getValue());
                // The transaction is stored first because the profile built below refers to it.
                TransactionRepository.getCurrent().add(t);
                // The same reference number serves as both the transaction's referral number and
                // this payment's request tag.
                Payment.this.setRequestTag(dto.getReferenceNum());
                // Kept in the field, so getShopingProfile returns it after confirmation.
                Payment.this._shopingProfile = new ShopingProfile(dto, Payment.this._paymentProfile, t);
                ShopingProfileRepository.getCurrent().add(Payment.this._shopingProfile);
                // Every returned parameter, including the one used for the description, becomes an
                // element tied to the profile.
                for (PaymentParameterDto parameter : dto.getPaymentParameters()) {
                    ShopingElement shopingElement = new ShopingElement(parameter, Payment.this._shopingProfile);
                    ShopingElementRepository.getCurrent().add(shopingElement);
                }
                // The flag is cleared before the handler is told, the same order as in the preview
                // callback.
                Payment.this._isExchangeInProgress = false;
                Payment.this._eventHandler.onConfirmCompleted(Payment.this);
            }
            
            @Override
            public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
                Payment.this._isExchangeInProgress = false;
                Payment.this._eventHandler.onConfirmException(Payment.this, e.getError());
            }
        };
        _paymentProfile = paymentProfile;
        _eventHandler = eventHandler;
    }
    
    // <editor-fold defaultstate="collapsed" desc="Serialized constructors">
    public Payment(JSONObject jsonObject, PaymentEventHandler eventHandler) {
        super();
        _requestTag = "";
        _amount = new Amount(); 
        commandExchange = new ExchangeSubscriber() {
            @Override
            public boolean isStillWillingToExchange() {
                return false;
            }
            
            @Override
            public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
                PaymentPreviewDto dto = (PaymentPreviewDto) e.getRespond().getDataObject();
                Payment.this.setAmount(new Amount(new BigDecimal(BigDecimal.valueOf(dto.getAmount().doubleValue()).stripTrailingZeros().toPlainString()), dto.getCurrency()));
                Payment.this.setConfirmationArgs(new TransactionConfirmationArgs(dto.isOtpConstraint(), dto.isSecondPasswordConstraint(), dto.isTicketConstraint(), false));
                Payment.this._isExchangeInProgress = false;
                Payment.this._eventHandler.onCommandCompleted(Payment.this);
            }
            
            @Override
            public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
                Payment.this._isExchangeInProgress = false;
                Payment.this._eventHandler.onCommandException(Payment.this, e.getError());
            }
        };
        confirmExchange = new ExchangeSubscriber() {
            @Override
            public boolean isStillWillingToExchange() {
                return false;
            }
            
            @Override
            public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
                PaymentParametersDto dto = (PaymentParametersDto) e.getRespond().getDataObject();
                Transaction t = new Transaction(TransactionType.PaymentShop);
                t.setSource(Payment.this.getPaymentMethod() == DEPOSIT_PAYMENT ? Payment.this.getDeposit() : Payment.this.getCard());
                t.setAmount(Payment.this.getAmount());
                t.setReferralNumber(dto.getReferenceNum());
                t.setDescription(dto.getPaymentParameters()[0].getValue());
                TransactionRepository.getCurrent().add(t);
                Payment.this.setRequestTag(dto.getReferenceNum());
                Payment.this._shopingProfile = new ShopingProfile(dto, Payment.this._paymentProfile, t);
                ShopingProfileRepository.getCurrent().add(Payment.this._shopingProfile);
                for (PaymentParameterDto parameter : dto.getPaymentParameters()) {
                    ShopingElement shopingElement = new ShopingElement(parameter, Payment.this._shopingProfile);
                    ShopingElementRepository.getCurrent().add(shopingElement);
                }
                Payment.this._isExchangeInProgress = false;
                Payment.this._eventHandler.onConfirmCompleted(Payment.this);
            }
            
            @Override
            public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
                Payment.this._isExchangeInProgress = false;
                Payment.this._eventHandler.onConfirmException(Payment.this, e.getError());
            }
        };
        _eventHandler = eventHandler;
        try {
            // Looks the profile up by the server-side id that serialize() stored.
            _paymentProfile = PaymentProfileRepository.getCurrent().get(jsonObject.get("PaymentProfileId").toString());
            // The text "null" means no card; any other value is looked up by card number.
            _card = jsonObject.get("CardNumber").toString().equals("null")?null:CardRepository.getCurrent().get(jsonObject.get("CardNumber").toString());
            // Amount is stored as a nested JSON string and parsed again here.
            _amount = new Amount(new JSONObject(jsonObject.get("Amount").toString()));
            _requestTag = jsonObject.get("RequestTag").toString();
            _email = jsonObject.get("Email").toString();
            _phoneNumber = jsonObject.get("PhoneNumber").toString();
            _deposit = jsonObject.get("DepositNumber").toString().equals("null")?null:DepositRepository.getCurrent().get(jsonObject.get("DepositNumber").toString());
            // ConfirmationArgs also comes back from a JSON string, or null when the text is
            // "null".
            setConfirmationArgs(jsonObject.get("ConfirmationArgs").toString().equals("null")?null:new TransactionConfirmationArgs(new JSONObject(jsonObject.getString("ConfirmationArgs"))));
            setSyncOtpRequired(jsonObject.getBoolean("SyncOtpRequired"));
            // serialize() writes the value of getSecondOTP(), so the empty parameter is stored
            // whenever sync OTP was not required.
            setSecondOTP(jsonObject.get("SecondOTP").toString());
        } catch (JSONException e) {
            e.getMessage();
        }
    }
    // </editor-fold>
    
    public String getRequestTag() {
        return _requestTag;
    }
	
    public void setRequestTag(String value) {
        _requestTag = value;
    }
	
    public Amount getAmount() {
        return _amount;
    }

    public void setAmount(Amount value) {
        this._amount = value;
    }
	
    public Card getCard() {
        return _card;
    }
	
    public void setCard(Card value) {
        _card = value;
    }

    public PaymentProfile getPaymentProfile() {
        return this._paymentProfile;
    }
	
    public void setPaymentProfile(PaymentProfile value) {
        _paymentProfile = value;
    }
	
    public ShopingProfile getShopingProfile() {
        return _shopingProfile;
    }
	
    public void setShopingProfile(ShopingProfile value) {
        _shopingProfile = value;
    }

    public String getEmail() {
        // A null or zero-length email is returned as ParameterUtil's empty-string parameter, not
        // as null.
        if (_email != null && _email.length() > 0) {
            return _email;
        }
        return ParameterUtil.getEmptyStringParameter();
    }
    
    public void setEmail(String email) {
        this._email = email;
    }
    
    public String getPhoneNumber() {
        // Same fallback as getEmail.
        if (_phoneNumber != null && _phoneNumber.length() > 0) {
            return _phoneNumber;
        }
        return ParameterUtil.getEmptyStringParameter();
    }
    
    public void setPhoneNumber(String phoneNumber) {
        this._phoneNumber = phoneNumber;
    }

    public void setDeposit(Deposit deposit) {
        this._deposit = deposit;
    }
    
    public Deposit getDeposit() {
        return this._deposit;
    }

    public TransactionConfirmationArgs getConfirmationArgs() {
        return _confirmationArgs;
    }
    
    public void setConfirmationArgs(TransactionConfirmationArgs args) {
        _confirmationArgs = args;
    }
    
    public boolean isSyncOtpRequired() {
        return _syncOtpRequired;
    }
    
    public void setSyncOtpRequired(boolean syncOtpRequired) {
        this._syncOtpRequired = syncOtpRequired;
    }
	
    public String getSecondOTP() {
        // Returns the OTP only when sync OTP is required and the value is non-empty; otherwise it
        // returns the empty parameter.
        if (_syncOtpRequired && _secondOTP != null && _secondOTP.length() > 0) {
            return _secondOTP;
        }
        return ParameterUtil.getEmptyStringParameter();
    }
    
    public void setSecondOTP(String secondOTP) {
        this._secondOTP = secondOTP;
    }

    /**
     * Sends the preview request. onCommandStarted is called after the task is queued, and nothing
     * happens while another exchange is pending.
     */
    public synchronized void execute() {
        if (!_isExchangeInProgress) {
            _isExchangeInProgress = true;
            ExchangeTask et = new ExchangeTask(commandExchange, RequestFactory.getPaymentPreviewRequest(this));
            Session.getCurrent().runExchangeTaskAsync(et);
            _eventHandler.onCommandStarted();
        }
    }

    public synchronized void confirm() {
        if (!_isExchangeInProgress) {
            _isExchangeInProgress = true;
            // Card payment uses the card confirm request; otherwise the deposit confirm request is
            // used.
            ExchangeTask et = new ExchangeTask(confirmExchange, this.getPaymentMethod() == CARD_PAYMENT
                    ? RequestFactory.getPaymentConfirmRequest(this)
                    : RequestFactory.getPaymentByDepositConfirmRequest(this));
            Session.getCurrent().runExchangeTaskAsync(et);
            _eventHandler.onConfirmStarted();
        }
    }
    
    // <editor-fold defaultstate="collapsed" desc="Serializers">
    public JSONObject serialize() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("PaymentProfileId", _paymentProfile.getServerSideId());
            // Only the card number is stored; the card is looked up again when read back.
            jsonObject.put("CardNumber", _card != null ? _card.getNumber() : "null");           
            jsonObject.put("Amount", _amount.serialize());
            jsonObject.put("RequestTag", _requestTag);
            jsonObject.put("Email", _email != null ? _email : "null");
            jsonObject.put("PhoneNumber", _phoneNumber != null ? _phoneNumber : "null");
            jsonObject.put("DepositNumber", _deposit != null ? _deposit.getNumber() : "null");
            // Stored as a string, matching the getString and new JSONObject read in the
            // constructor.
            jsonObject.put("ConfirmationArgs", getConfirmationArgs() != null ? getConfirmationArgs().serialize().toString() : "null");
            jsonObject.put("SyncOtpRequired", isSyncOtpRequired());
            jsonObject.put("SecondOTP", getSecondOTP());
        } catch (JSONException ignored) {
        }

        return jsonObject;

    }
    // </editor-fold>

    public int getPaymentMethod() {
        // A set deposit wins. If both a card and a deposit are set, the method is deposit payment.
        return _deposit != null ? DEPOSIT_PAYMENT : CARD_PAYMENT;
    }
}
