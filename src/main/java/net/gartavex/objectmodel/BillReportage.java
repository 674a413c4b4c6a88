/*
 * Fetches the report for one bill payment from the remote service and carries the result as an
 * entity that can also be written to and rebuilt from JSON. A caller builds it with the bill and
 * pay ids and a handler, then calls execute. execute submits an asynchronous request built from
 * this object and tells the handler it has started. The success callback copies the response
 * fields in and reports completion, while any failure or exception goes to onCommandException. The
 * string and date getters replace a null field with Validator's null value and keep it, so
 * serialize writes those values rather than leaving keys out.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;

import com.ixnolin.ebank.mobilebanking.api.dto.BillReportageDto;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.gartavex.Validator;
import net.gartavex.data.Entity;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BillReportage extends Entity
{
    private Logger logger = LoggerFactory.getLogger(BillReportage.class);

    private String billId;

    private String payId;

    private String title;

    private String subCompanyCode;

    private String referenceNumber;

    private String type;

    private Date payDate;

    private boolean paid;

    private Amount amount;

    /**
     * Guards execute against overlapping requests; it is set under the execute lock and cleared in
     * both callbacks.
     */
    private boolean isExchangeInProgress;

    private BillReportageEventHandler eventHandler;

    public BillReportage(String billId, String payId, BillReportageEventHandler eventHandler)
    {
        super();
        this.billId = billId;
        this.payId = payId;
        this.eventHandler = eventHandler;

        logger.debug("BillReportage created with billId , payId , eventHandler");

    }

    /**
     * Expects the keys written by serialize. A missing key throws JSONException, which is logged,
     * leaving that field and every later one unset. payDate is parsed with a US-locale pattern
     * matching the toString text serialize writes; an unparseable value is logged and left unset.
     */
    public BillReportage(JSONObject billReportageJsonObject)
    {
        try
        {
            this.billId = billReportageJsonObject.get("billId").toString();
            this.payId = billReportageJsonObject.get("payId").toString();

            this.title = billReportageJsonObject.get("title").toString();
            this.subCompanyCode = billReportageJsonObject.get("subCompanyCode").toString();
            this.referenceNumber = billReportageJsonObject.get("referenceNumber").toString();
            this.type = billReportageJsonObject.get("type").toString();

            this.amount = new Amount(
                    new JSONObject(billReportageJsonObject.get("amount").toString()));

            try
            {
                this.payDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
                        .parse(billReportageJsonObject.get("payDate").toString());
            }
            catch (ParseException e)
            {
                logger.error("BillReportage exception occurred parsing payDate:", e);
            }
            this.paid = billReportageJsonObject.getBoolean("isPaid");
        }
        catch (JSONException e)
        {
            logger.error("BillReportage exception occurred JSONObject deserializer:", e);
        }

    }

    public String getBillId()
    {
        if (billId == null)
        {
            // The substitute is stored in the field, so later reads return the same object.
            this.billId = Validator.getNullValue(String.class);
        }
        return billId;
    }

    public String getPayId()
    {
        if (payId == null)
        {
            this.payId = Validator.getNullValue(String.class);
        }
        return payId;
    }

    public boolean isPaid()
    {
        return paid;
    }

    public String getTitle()
    {
        if (title == null)
        {
            this.title = Validator.getNullValue(String.class);
        }
        return title;
    }

    public String getSubCompanyCode()
    {
        if (subCompanyCode == null)
        {
            this.subCompanyCode = Validator.getNullValue(String.class);
        }
        return subCompanyCode;
    }

    public String getReferenceNumber()
    {
        if (referenceNumber == null)
        {
            this.referenceNumber = Validator.getNullValue(String.class);
        }
        return referenceNumber;
    }

    public String getType()
    {
        if (type == null)
        {
            this.type = Validator.getNullValue(String.class);
        }
        return type;
    }

    public Date getPayDate()
    {
        if (payDate == null)
        {
            this.payDate = Validator.getNullValue(Date.class);
        }
        return payDate;
    }

    /**
     * Unlike the other getters there is no null substitution; amount stays null until a response
     * or JSON input sets it.
     */
    public Amount getAmount()
    {
        return amount;
    }

    public synchronized void execute()
    {
        logger.debug("BillReportage execute requested");

        // A call made while a request is pending returns without telling the handler anything.
        if (isExchangeInProgress)
        {
            logger.debug("another BillReportage Exchange is in progress, execute will return.");
            return;
        }

        isExchangeInProgress = true;

        ExchangeTask et = new ExchangeTask(new ExchangeSubscriber()
        {
            @Override
            public boolean isStillWillingToExchange()
            {
                return true;
            }

            @Override
            public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e)
            {
                logger.debug("BillReportage successfully exchanged");
                try
                {
                    BillReportageDto dto = (BillReportageDto) e.getRespond().getDataObject();
                    setReportageContent(dto);
                    // Reached only if every field was copied without throwing.
                    eventHandler.onCommandCompleted(BillReportage.this);
                }
                catch (Exception ex)
                {
                    // An exception from the cast or from setReportageContent is reported through
                    // onCommandException; fields assigned before the failure keep their new
                    // values.
                    logger.error("BillReportage exception occurred:", ex);
                    eventHandler.onCommandException(BillReportage.this, ex);
                }
                finally
                {
                    // Placed in finally so the guard is released even if a handler call throws.
                    isExchangeInProgress = false;
                }

            }

            @Override
            public void exchangedAvecFailure(ExchangeTaskAvecFailure e)
            {
                logger.error("BillReportage exchanged failed:", e.getError());
                // Cleared before the handler runs, so the handler may call execute again.
                isExchangeInProgress = false;
                eventHandler.onCommandException(BillReportage.this, e.getError());
            }
        }, RequestFactory.getBillReportage(this));

        Session.getCurrent().runExchangeTaskAsync(et);
        // onCommandStarted is called only after the task has been handed to the session.
        eventHandler.onCommandStarted();

    }

    private void setReportageContent(BillReportageDto dto)
    {
        this.paid = dto.isPaid();
        this.title = dto.getTitle();
        this.subCompanyCode = dto.getSubCompanyCode();
        this.referenceNumber = dto.getReferenceNumber();
        this.type = dto.getType();
        this.payDate = dto.getPayDate();
        // Built from the response's amount and currency; if this throws, the fields above already
        // hold the new values.
        this.amount = new Amount(new BigDecimal(dto.getAmount()), dto.getCurrency());
    }

    /**
     * Nothing is saved here: saveChanges does nothing, and the content and column methods return
     * null.
     */
    @Override
    public void saveChanges(boolean updateDatabase, boolean notifyObservers)
    {
    }

    @Override
    public ContentValues getContentValues()
    {
        return null;
    }

    @Override
    public String[] getColumnNames()
    {
        return null;
    }

    public JSONObject serialize()
    {
        JSONObject billReportageJsonObject = new JSONObject();

        try
        {
            billReportageJsonObject.put("billId", this.getBillId());
            billReportageJsonObject.put("payId", this.getPayId());

            billReportageJsonObject.put("title", this.getTitle());
            billReportageJsonObject.put("subCompanyCode", this.getSubCompanyCode());
            billReportageJsonObject.put("referenceNumber", this.getReferenceNumber());
            billReportageJsonObject.put("type", this.getType());

            // Requires amount to be set; a null amount throws NullPointerException at this point,
            // and that exception is not caught by the JSONException handler.
            billReportageJsonObject.put("amount", this.getAmount().serialize());

            billReportageJsonObject.put("payDate", String.valueOf(this.getPayDate()));
            // Written under isPaid, the key the JSON constructor reads with getBoolean.
            billReportageJsonObject.put("isPaid", this.isPaid());
        }
        catch (JSONException e)
        {
            logger.error("BillReportage exception occurred JSONObject serializing:", e);
        }

        return billReportageJsonObject;
    }

}
