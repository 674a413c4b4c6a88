/*
 * Forms the tree of payment service groups; each service has a server id, English and Persian
 * names and an optional parent. Services read from paymentservices hold only the parent's id and
 * resolve it lazily through PaymentServiceCache. Services built from a PaymentServiceDto get the
 * parent object directly. getProfiles and getChildren scan the profile and service caches by id on
 * each call, and persist writes the row and passes the outcome to PaymentServiceCache.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.Defaults;
import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.session.text.ArabicTextShaper;

import com.ixnolin.banking.dto.PaymentServiceDto;

import java.util.ArrayList;

public final class PaymentService extends Record {
    private PaymentService parent;
    /**
     * -1 means no parent; when the parent object is set, it takes precedence in toContentValues.
     */
    private int parentId = -1;
    private String serverSideId = Defaults.getDefaultValue(String.class);
    private String englishName = Defaults.getDefaultValue(String.class);
    private String persianName = Defaults.getDefaultValue(String.class);

    public PaymentService(){}

    public PaymentService(Cursor cursor){
        super(cursor);
        parentId = cursor.getInt(cursor.getColumnIndex("parentid"));
        serverSideId = cursor.getString(cursor.getColumnIndex("serversideid"));
        englishName = cursor.getString(cursor.getColumnIndex("englishname"));
        persianName = cursor.getString(cursor.getColumnIndex("persianname"));
    }

    public PaymentService(PaymentServiceDto data, PaymentService parent) {
        // With a null parent both fields stay unset, so the service is a root.
        if (parent != null) {
            this.parent = parent;
        }
        serverSideId = data.getId();
        englishName = data.getForeignTitle();
        persianName = ArabicTextShaper.shape(data.getTitle());
    }

    @Override
    public void persist(boolean b, boolean b1) {
        boolean ok;
        DatabaseManager.getInstance().open2();
        ok = DatabaseManager.getInstance().update(PaymentServiceCache.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();
        if ((hasChanged()) && (ok) && (!b)) {
            clearChanged();
        }
        PaymentServiceCache.getInstance().update((!ok) ? null : this);
    }

    public PaymentService getParent() {
        // Resolved once and kept; a root read from the database has id -1 and never looks one up.
        if ((parent == null) && (parentId != -1))
            parent = (PaymentService)PaymentServiceCache.getInstance().findById(parentId);
        return parent;
    }

    public String getEnglishName() {
        return englishName;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        // parent.getId() is read when the row is written, so a parent must be inserted before its
        // children, which addService does.
        cv.put("parentid", (parent == null) ? parentId : parent.getId());
        cv.put("serversideid", serverSideId);
        cv.put("englishname", englishName);
        cv.put("persianname", persianName);
        return cv;
    }

    public String getPersianName() {
        return persianName;
    }

    public ArrayList getProfiles() {
        ArrayList profiles = new ArrayList<>();
        for (PaymentProfile pp: (Iterable<PaymentProfile>) PaymentProfileCache.getInstance()) {
            // Every cached profile must have a service, since its id is read without a check.
            if (pp.getService().getId() == getId()) {
                profiles.add(pp);
            }
        }
        return profiles;
    }

    public ArrayList getChildren() {
        ArrayList children = new ArrayList<>();
        for (PaymentService ps: (Iterable<PaymentService>) PaymentServiceCache.getInstance()) {
            // Calling getParent here resolves each service's parent as a side effect.
            if ((ps.getParent() != null) && (ps.getParent().getId() == getId()))
                children.add(ps);
        }
        return children;
    }
}
