/*
 * Keeps all shopingprofiles rows in memory as ShopingProfile objects. They are loaded by a lazy
 * singleton on the first getCurrent call and reloaded after clean or cleanCurrent clears the
 * instance.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

public final class ShopingProfileRepository extends Repository<ShopingProfile> {

    private ShopingProfileRepository() {
        _List = new ArrayList<ShopingProfile>();

        DataContext.getCurrent().open();
        // Each row constructor looks up its payment profile and transaction, so building this
        // repository can also build those two repositories.
        Cursor reader = DataContext.getCurrent().select(true, this.getTableName(), new ShopingProfile().getColumnNames());
        if (reader != null) {
            while (reader.moveToNext())
                _List.add(new ShopingProfile(reader));
            reader.close();
        }
        DataContext.getCurrent().shut();
    }

    private static ShopingProfileRepository _Current;
    public static ShopingProfileRepository getCurrent() {
        if (_Current == null)
            _Current = new ShopingProfileRepository();
        return _Current;
    }

    public String getTableName() {
        return "shopingprofiles";
    }

    // ----------------------- Clean -------------------------------------------

    public void clean() {
        super.clean();

        _Current = null;
    }

    /**
     * Clears the reference only; the old instance is not cleaned.
     */
    public static synchronized void cleanCurrent() {
        _Current = null;
    }
}
