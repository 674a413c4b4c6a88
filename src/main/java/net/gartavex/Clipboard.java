/*
 * Keeps a process-wide, insertion-ordered list of title/value pairs that all callers share through
 * static methods. add appends without checking titles, so duplicates can coexist, and get then
 * returns the earliest one.
 */
package net.gartavex;

import java.util.ArrayList;

public final class Clipboard {

    public static class ClipData {
        private String _title;
        private Object _value;

        public ClipData(String title, Object value) {
            _title = title;
            _value = value;
        }

        public String getTitle() {
            return _title;
        }

        public Object getValue() {
            return _value;
        }
    }

    /**
     * Created once in the static initializer and never replaced, so clear empties it in place.
     */
    private static ArrayList<ClipData> _items;

    static {
        _items = new ArrayList<>();
    }

    public static void clear() {
        _items.clear();
    }

    public static void add(final String title, final Object value) {
        _items.add(new ClipData(title, value));
    }

    /**
     * Scans from the front; a null title finds nothing and returns null.
     */
    public static ClipData get(final String title) {
        for (ClipData item : _items) {
            if (item.getTitle().equals(title)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns null on an empty list instead of throwing.
     */
    public static ClipData leadClipData() {
        return _items.size() != 0 ? _items.get(0) : null;
    }

    public static ClipData lastClipData() {
        return _items.size() != 0 ? _items.get(_items.size() - 1) : null;
    }
}
