/*
 * Keeps every PaymentService in a singleton list, loaded once from the paymentservices table, and
 * rebuilds the whole service tree from the server. fetchServices checks the updating flag and
 * enqueues a request. PaymentServiceCallback then clears the element, profile and service caches
 * and calls addService for each top-level group, which fills all three caches recursively.
 * getRootServices then yields the services without a parent.
 */
package app.payment;

import android.database.Cursor;

import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;
import app.registry.database.DatabaseManager;
import app.registry.database.RecordList;

import com.ixnolin.banking.dto.InputParametersDto;
import com.ixnolin.banking.dto.PaymentDetailDto;
import com.ixnolin.banking.dto.PaymentServiceDto;

import java.util.ArrayList;

public final class PaymentServiceCache extends RecordList {
    private static PaymentServiceCache instance;
    /**
     * Set by fetchServices and cleared by PaymentServiceCallback on both outcomes; while it is
     * set, fetchServices does nothing.
     */
    boolean updating;
    /**
     * Counts the server loads that succeeded; PaymentServiceCallback adds one.
     */
    int loadCount;

    private PaymentServiceCache() {
        records = new ArrayList<>();
        DatabaseManager.getInstance().open2();
        new PaymentService();
        Cursor cursor = DatabaseManager.getInstance().
                query("paymentservices",
                        new String[]{
                                "_id",
                                "parentid",
                                "serversideid",
                                "englishname",
                                "persianname"

                        });
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // PaymentService(Cursor) looks up no other cache, so this load does not trigger
                // any other cache.
                records.add(new PaymentService(cursor));
            }
            cursor.close();
        }
        DatabaseManager.getInstance().close();
    }

    /**
     * Inserts the service, then each of its payments as a profile with its input fields as
     * elements, then recurses into child groups with this service as parent. For a group A with a
     * payment P that has two inputs and a child group B, the order is A, P, both elements of P,
     * then B under A. Null payment, input or child lists are skipped.
     */
    void addService(PaymentServiceDto data, PaymentService parent) {
        PaymentService service = (PaymentService)insert(new PaymentService(data, parent));
        if (data.getPayments() != null)
            for (PaymentDetailDto pd: data.getPayments()) {
                PaymentProfile profile = (PaymentProfile) PaymentProfileCache.getInstance().insert(new PaymentProfile(pd, service));
                if (pd.getInputParameters() != null) {
                    for (InputParametersDto param : pd.getInputParameters()) {
                        PaymentElementCache.getInstance().insert(new PaymentElement(param, profile));
                    }
                }
            }
        if (data.getChildGroupPayments() != null) {
            for (PaymentServiceDto cd: data.getChildGroupPayments()) {
                addService(cd, service);
            }
        }
    }

    public static PaymentServiceCache getInstance() {
        if (instance == null)
            instance = new PaymentServiceCache();
        return instance;
    }

    @Override
    public String getTableName() {
        return "paymentservices";
    }

    public ArrayList getRootServices() {
        ArrayList roots = new ArrayList<>();
        for (PaymentService service: (ArrayList<PaymentService>)records) {
            // getParent resolves stored parent ids as it goes.
            if (service.getParent() == null) {
                roots.add(service);
            }
        }
        return roots;
    }

    public synchronized void fetchServices() {
        if (!updating) {
            updating = true;
            PendingExchange exchange = new PendingExchange(new PaymentServiceCallback(this),
                    RequestFactory.paymentServicesRequest());
            SessionManager.getInstance().enqueueRequest(exchange);
        }
    }

    /**
     * How many times the list has been loaded from the server in this run.
     */
    public final int getLoadCount() {
        return loadCount;
    }
}
