package net.gartavex.objectmodel;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sum of money in one currency. The currency is looked up in CurrencyRepository by code or id;
 * an unknown code or id leaves it null. The value -1 stands for "not known yet".
 */
public final class Amount
{
    private BigDecimal _value;
    private Currency _currency;

    public Amount()
    {
        this(new BigDecimal("-1"), (Currency) null);
    }

    public Amount(BigDecimal value, Currency currency)
    {
        _value = value;
        _currency = currency;
    }

    public Amount(BigDecimal value, String currencyCode)
    {
        this(value, currencyCode == null ? null : CurrencyRepository.getCurrent().get(currencyCode));
    }

    public Amount(BigDecimal value, int currencyId)
    {
        this(value, CurrencyRepository.getCurrent().get(currencyId));
    }

    /**
     * Reads the form written by serialize().
     */
    public Amount(JSONObject jsonObject)
    {
        this(new BigDecimal(jsonObject.optString("value", "-1")),
                jsonObject.isNull("currency") ? null : jsonObject.optString("currency"));
    }

    public BigDecimal getValue()
    {
        return _value;
    }

    public Currency getCurrency()
    {
        return _currency;
    }

    /**
     * For example {"value":"1500","currency":"IRR"}; a missing currency is written as null.
     */
    public JSONObject serialize()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("value", _value == null ? "-1" : _value.toPlainString());
            jsonObject.put("currency", _currency == null ? JSONObject.NULL : _currency.getCode());
        }
        catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
        return jsonObject;
    }

    /**
     * Same value (scale ignored) in the same currency.
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Amount))
            return false;
        Amount other = (Amount) o;
        boolean sameValue = _value == null ? other._value == null : other._value != null && _value.compareTo(other._value) == 0;
        boolean sameCurrency = _currency == null ? other._currency == null : other._currency != null && _currency.getCode().equals(other._currency.getCode());
        return sameValue && sameCurrency;
    }

    @Override
    public int hashCode()
    {
        return (_value == null ? 0 : _value.stripTrailingZeros().hashCode()) * 31 + (_currency == null ? 0 : _currency.getCode().hashCode());
    }
}
