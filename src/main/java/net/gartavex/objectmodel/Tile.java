/*
 * Holds one tile's colours, on/off state and position, persisted as a row of the tile table. The
 * cursor constructor reads a row by column name, getContentValues writes the same fields back, and
 * saveChanges stores the row through the shared data context and reports the outcome to the tile
 * repository. Tiles sort by ascending position, which is how the repository orders the enabled
 * ones.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

public class Tile extends Entity implements Comparable<Tile> {

    private String name;
    private String primaryTextResId;
    private String secondaryTextResId;
    private String iconResId;
    /**
     * The default colour is kept apart from the current one so the no-argument
     * setBackgroundColorCode can restore it.
     */
    private int defaultBackgroundColorCode;
    private int backgroundColorCode;
    private String screenClassName;
    private boolean enabled;
    private int position;
    private String extraKey;
    private int extraValue;

    public Tile() {
        super();
    }

    public Tile(Cursor reader) {
        super(reader);
        this.name = reader.getString(reader.getColumnIndex("name"));
        this.primaryTextResId = reader.getString(reader.getColumnIndex("primary_text_res_id"));
        this.secondaryTextResId = reader.getString(reader.getColumnIndex("secondary_text_res_id"));
        this.iconResId = reader.getString(reader.getColumnIndex("icon_res_id"));
        this.screenClassName = reader.getString(reader.getColumnIndex("screen_class_name"));
        this.defaultBackgroundColorCode = reader.getInt(reader.getColumnIndex("default_bg_color_code"));
        this.backgroundColorCode = reader.getInt(reader.getColumnIndex("bg_color_code"));
        // enable is read as an integer where any nonzero value means enabled; getContentValues
        // writes it as a Boolean.
        this.enabled = reader.getInt(reader.getColumnIndex("enable")) != 0;
        this.position = reader.getInt(reader.getColumnIndex("position"));
        this.extraKey = reader.getString(reader.getColumnIndex("extra_key"));
        this.extraValue = reader.getInt(reader.getColumnIndex("extra_value"));
    }

    public String getName() {
        return name;
    }

    public String getPrimaryTextResId() {
        return this.primaryTextResId;
    }

    public String getSecondaryTextResId() {
        return secondaryTextResId;
    }

    public String getIconResId() {
        return iconResId;
    }

    public String getScreenClassName() {
        return screenClassName;
    }

    public int getBackgroundColorCode() {
        return backgroundColorCode;
    }

    /**
     * These setters change fields without marking the tile changed; the new values reach the
     * database only through saveChanges.
     */
    public void setBackgroundColorCode(int backgroundColorCode) {
        this.backgroundColorCode = backgroundColorCode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public int getExtraValue() {
        return extraValue;
    }

    /**
     * Resets the current colour to the default read from the row.
     */
    public void setBackgroundColorCode() {
        this.backgroundColorCode = defaultBackgroundColorCode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {
        Tile value = this;
        DataContext.getCurrent().open();

        // Writes the whole row each time, whether or not anything changed.
        boolean success = DataContext.getCurrent().update(TileRepository.getCurrent().getTableName(), this);
        DataContext.getCurrent().shut();

        // The changed flag is cleared only when the write succeeded and entity observers are not
        // being notified.
        if (hasChanged() && success && !notifyEntityObservers)
            clearChanged();
        // The repository gets the tile on success and null when the update failed.
        if (notifyRepositoryObservers)
            TileRepository.getCurrent().itemChanged(!success ? null : value, true);
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", this.name);
        values.put("primary_text_res_id", this.primaryTextResId);
        values.put("secondary_text_res_id", this.secondaryTextResId);
        values.put("icon_res_id", this.iconResId);
        values.put("default_bg_color_code", this.defaultBackgroundColorCode);
        values.put("bg_color_code", this.backgroundColorCode);
        values.put("screen_class_name", this.screenClassName);
        values.put("enable", this.enabled);
        values.put("position", this.position);
        values.put("extra_key", this.extraKey);
        values.put("extra_value", this.extraValue);
        return values;
    }

    @Override
    public String[] getColumnNames() {
        // Must include every column the cursor constructor reads, since the repository selects
        // only these.
        String[] columns = {"_id", "name", "primary_text_res_id", "secondary_text_res_id", "icon_res_id", "default_bg_color_code", "bg_color_code", "screen_class_name", "enable", "position", "extra_key", "extra_value"};
        return columns;
    }

    @Override
    public String toString() {
        return "Tile{" +
                "Service name='" + this.name + "'" +
                ", Default Background color code='" + this.defaultBackgroundColorCode + "'" +
                ", Background color code='" + this.backgroundColorCode + "'" +
                ", Position='" + this.position + "'" +
                '}';
    }

    @Override
    public int compareTo(Tile another) {
        // Orders by position, lower first: positions 2 and 5 give -3, so the first tile sorts
        // ahead.
        return (this.position) - (another.getPosition());
    }
}
