/*
 * Singleton list of bank branches, loaded from the branchinfos table on the first getInstance call
 * and extended from the server. searchRemote and refreshRemote each queue one exchange guarded by
 * the loading flag. BranchUpdateCallback and BranchInsertCallback handle those exchanges and clear
 * the flag when they finish. search filters only the records already in memory.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.registry.database.DatabaseManager;
import app.registry.database.RecordList;

import java.util.ArrayList;
import java.util.Iterator;

public final class BranchInfoRepository
extends RecordList {
    /**
     * Package-visible because BranchInsertCallback reaches the repository through it.
     */
    static BranchInfoRepository instance;
    private static final Logger logger = LoggerFactory.getLogger(BranchInfoRepository.class);
    /**
     * True while a remote exchange is outstanding. A second searchRemote or refreshRemote call
     * during that time is dropped without queuing.
     */
    boolean loading;

    private BranchInfoRepository() {
        this.records = new ArrayList();
        DatabaseManager.getInstance().open2();
        new BranchInfo();
        Cursor cursor = DatabaseManager.getInstance().query("branchinfos", new String[]{"_id", "name", "code", "address", "telnumber", "faxnumber"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                this.records.add(new BranchInfo(cursor));
            }
            cursor.close();
        }
        DatabaseManager.getInstance().close();
    }

    /**
     * Clears loading and returns false.
     */
    static boolean access$300(BranchInfoRepository repository) {
        repository.loading = false;
        return false;
    }

    public static BranchInfoRepository getInstance() {
        if (instance == null) {
            instance = new BranchInfoRepository();
        }
        return instance;
    }

    @Override
    public final String getTableName() {
        return "branchinfos";
    }

    /**
     * The result callback reports both matched existing branches and newly inserted ones.
     */
    public final synchronized void searchRemote(String keyword) {
        if (!this.loading) {
            this.loading = true;
            PendingExchange pendingExchange = new PendingExchange(new BranchUpdateCallback(this), RequestFactory.branchSearchRequest(keyword));
            SessionManager.getInstance().enqueueRequest(pendingExchange);
        }
    }

    /**
     * Case-insensitive substring match over the five columns; each branch is added at most once,
     * on its first matching column. For example, the keyword "cent" matches the address "Central
     * Sq". An empty keyword matches every branch with any non-null column, and null columns are
     * skipped.
     */
    public final ArrayList search(String keyword) {
        ArrayList<BranchInfo> arrayList = new ArrayList<BranchInfo>();
        String[] columns = new String[]{"name", "code", "address", "telnumber", "faxnumber"};
        Iterator iterator = this.records.iterator();
        nextBranch: while (iterator.hasNext()) {
            BranchInfo branchInfo = (BranchInfo)iterator.next();
            ContentValues contentValues = branchInfo.toContentValues();
            for (String column : columns) {
                if (contentValues.get(column) == null || contentValues.get(column).toString().toLowerCase().indexOf(keyword.toLowerCase()) < 0) continue;
                arrayList.add(branchInfo);
                continue nextBranch;
            }
        }
        return arrayList;
    }

    /**
     * Fetches the full branch list. The callback adds only branches whose code is not yet stored.
     */
    public final synchronized void refreshRemote() {
        if (!this.loading) {
            this.loading = true;
            PendingExchange pendingExchange = new PendingExchange(new BranchInsertCallback(this), RequestFactory.branchListRequest());
            SessionManager.getInstance().enqueueRequest(pendingExchange);
        }
    }
}
