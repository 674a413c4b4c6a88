/*
 * Holds one input field of a payment profile: its server id, English and Persian titles, and the
 * minimum and maximum value length. It is built either from a paymentelements row, with its
 * profile resolved through PaymentProfileCache by id, or from a server InputParametersDto, with
 * the Persian title shaped by ArabicTextShaper. persist writes the row and hands the result to
 * PaymentElementCache. toContentValues produces the same columns the cache's query reads back.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.Defaults;
import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.session.text.ArabicTextShaper;

import com.ixnolin.banking.dto.InputParametersDto;

public final class PaymentElement extends Record {
    private PaymentProfile profile;
    private String serverSideId = Defaults.getDefaultValue(String.class);
    private String englishName = Defaults.getDefaultValue(String.class);
    private String persianName = Defaults.getDefaultValue(String.class);
    private Short maxSize = Defaults.getDefaultValue(Short.class);
    private Short minSize = Defaults.getDefaultValue(Short.class);
    /**
     * Kept only in memory: neither toContentValues nor the cursor constructor touches it, so a
     * reloaded element has none.
     */
    private String token;

    public PaymentElement(){}

    public PaymentElement(Cursor cursor) {
        super(cursor);
        // Calling PaymentProfileCache.getInstance here loads that cache the first time an element
        // is read, and, if it has rows, PaymentServiceCache as well.
        profile = (PaymentProfile)PaymentProfileCache.getInstance().
                findById(cursor.getInt(cursor.getColumnIndex("paymentprofileid")));
        serverSideId = cursor.getString(cursor.getColumnIndex("serversideid"));
        englishName = cursor.getString(cursor.getColumnIndex("englishname"));
        persianName = cursor.getString(cursor.getColumnIndex("persianname"));
        maxSize = cursor.getShort(cursor.getColumnIndex("valuemaxsize"));
        minSize = cursor.getShort(cursor.getColumnIndex("valueminsize"));
    }

    public PaymentElement(InputParametersDto data, PaymentProfile profile) {
        this.profile = profile;
        serverSideId = data.getId();
        persianName = ArabicTextShaper.shape(data.getTitle());
        englishName = data.getForeignTitle();
        maxSize = data.getMaxValueLength();
        minSize = data.getMinValueLength();
    }

    public void setToken(String token) { this.token = token; }

    @Override
    public void persist(boolean b, boolean b1) {
        boolean ok;
        DatabaseManager.getInstance().open2();
        ok = DatabaseManager.getInstance().update(PaymentElementCache.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();
        if ((hasChanged()) && (ok) && (!b)) {
            clearChanged();
        }
        PaymentElementCache.getInstance().update((!ok) ? null : this);
    }

    public PaymentProfile getProfile() {
        return profile;
    }

    public String getServerSideId() {
        return serverSideId;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        // -1 stands for no profile.
        cv.put("paymentprofileid", (profile == null) ? -1 : profile.getId());
        cv.put("serversideid", serverSideId);
        cv.put("englishname", englishName);
        cv.put("persianname", persianName);
        cv.put("valuemaxsize", maxSize);
        cv.put("valueminsize", minSize);
        return cv;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getPersianName() {
        return persianName;
    }

    public Short getMaxSize() {
        return maxSize;
    }

    public Short getMinSize() {
        return minSize;
    }

    public String getToken() { return token; }

    // The payment form's names for the size limits.
    public Short getMaxLength() { return maxSize; }

    /**
     * Returns the same value as getMinSize.
     */
    public Short getMinLength() { return minSize; }
}
