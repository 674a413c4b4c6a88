/*
 * Describes one payment a service offers: server id, English and Persian title and description,
 * and an optional fixed amount. A profile comes either from a paymentprofiles row, with its
 * service resolved through PaymentServiceCache by id, or from a server PaymentDetailDto with its
 * Persian text shaped. persist writes the row and passes the outcome to PaymentProfileCache.
 * getElements collects the profile's input fields from PaymentElementCache, and getFixedValue
 * tells callers whether an amount is preset.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.Defaults;
import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.session.text.ArabicTextShaper;

import com.ixnolin.banking.dto.PaymentDetailDto;

import java.math.BigDecimal;
import java.util.ArrayList;

public final class PaymentProfile extends Record {
    private PaymentService service;
    private String serverSideId = Defaults.getDefaultValue(String.class);
    private String englishName = Defaults.getDefaultValue(String.class);
    private String persianName = Defaults.getDefaultValue(String.class);
    private String englishDescription = Defaults.getDefaultValue(String.class);
    private String persianDescription = Defaults.getDefaultValue(String.class);
    private BigDecimal fixedAmount = Defaults.getDefaultValue(BigDecimal.class);

    public PaymentProfile(){}

    public PaymentProfile(Cursor cursor) {
        super(cursor);
        // Loads PaymentServiceCache on first use if nothing else has.
        service = (PaymentService)PaymentServiceCache.getInstance().findById(cursor.getInt(cursor.getColumnIndex("paymentserviceid")));
        serverSideId = cursor.getString(cursor.getColumnIndex("serversideid"));
        englishName = cursor.getString(cursor.getColumnIndex("englishname"));
        persianName = cursor.getString(cursor.getColumnIndex("persianname"));
        englishDescription = cursor.getString(cursor.getColumnIndex("englishdescription"));
        persianDescription = cursor.getString(cursor.getColumnIndex("persiandescription"));
        // The column holds the text toContentValues wrote, so "2500" reads back as 2500 with scale
        // 0.
        fixedAmount = new BigDecimal(cursor.getString(cursor.getColumnIndex("fixedamount")));
    }

    public PaymentProfile(PaymentDetailDto data, PaymentService parent) {
        service = parent;
        serverSideId = data.getId();
        englishName = data.getForeignTitle();
        persianName = ArabicTextShaper.shape(data.getTitle());
        persianDescription = ArabicTextShaper.shape(data.getDescription());
        englishDescription = data.getForeignDescription();
        BigDecimal stdFixedAmount = Defaults.getDefaultValue(BigDecimal.class);
        // A non-zero amount is normalised through a double: 2500.00 gives 2500.0,
        // stripTrailingZeros gives 2.5E+3, and toPlainString gives "2500", so 2500 is stored.
        // Likewise 12.50 becomes 12.5, and zero keeps the default.
        fixedAmount = (data.getFixAmount().doubleValue() != 0) ?
                new BigDecimal(BigDecimal.valueOf(data.getFixAmount().doubleValue()).stripTrailingZeros().toPlainString()) :
                stdFixedAmount;
    }

    @Override
    public void persist(boolean b, boolean b1) {
        boolean ok;
        DatabaseManager.getInstance().open2();
        ok = DatabaseManager.getInstance().update(PaymentProfileCache.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();
        // On a failed update, PaymentProfileCache.update receives null rather than this profile.
        if ((hasChanged()) && (ok) && (!b)) {
            clearChanged();
        }
        PaymentProfileCache.getInstance().update((!ok) ? null : this);
    }

    public PaymentService getService() {
        return service;
    }

    public String getServerSideId() {
        return serverSideId;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        // -1 when no service is set.
        cv.put("paymentserviceid", (service == null) ? -1 : service.getId());
        cv.put("serversideid", serverSideId);
        cv.put("englishname", englishName);
        cv.put("persianname", persianName);
        cv.put("englishdescription", englishDescription);
        cv.put("persiandescription", persianDescription);
        cv.put("fixedamount", String.valueOf(fixedAmount));
        return cv;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getPersianName() {
        return persianName;
    }

    public BigDecimal getFixedAmount() {
        return fixedAmount;
    }

    public ArrayList getElements() {
        // Scans the whole element cache on each call and returns a new list. Every element there
        // must have a profile, since its id is read without a check.
        ArrayList elements = new ArrayList<>();
        for (PaymentElement pe: (Iterable<PaymentElement>) PaymentElementCache.getInstance()) {
            if (pe.getProfile().getId() == getId()) {
                elements.add(pe);
            }
        }
        return elements;
    }

    /**
     * The fixed amount as text, or null when the profile has none (no amount, or the -1/0 default),
     * so the payer fills the profile's elements instead.
     */
    public String getFixedValue() {
        return fixedAmount == null || fixedAmount.signum() <= 0 ? null : fixedAmount.toPlainString();
    }
}
