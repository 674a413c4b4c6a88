package com.gartavex.shoping.barcode.common;

import android.os.Build;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the implementation that suits the running platform: the class registered for the highest
 * API level not above Build.VERSION.SDK_INT, made by its public no-argument constructor. When no
 * registered class fits or loads, build() returns the default instance.
 */
public abstract class VersionedFactory {
    private static final Logger log = LoggerFactory.getLogger(VersionedFactory.class);

    private final Class type;

    private final Object defaultInstance;

    private final TreeMap classNames = new TreeMap();

    protected VersionedFactory(Class type, Object defaultInstance) {
        this.type = type;
        this.defaultInstance = defaultInstance;
    }

    protected final void register(int apiLevel, String className) {
        classNames.put(apiLevel, className);
    }

    public final Object build() {
        for (Object entry : classNames.descendingMap().entrySet()) {
            Map.Entry level = (Map.Entry) entry;
            if (Build.VERSION.SDK_INT >= (Integer) level.getKey()) {
                try {
                    return Class.forName((String) level.getValue()).asSubclass(type).getConstructor().newInstance();
                } catch (ReflectiveOperationException | ClassCastException e) {
                    log.warn("Cannot build " + level.getValue() + "; trying an older one", e);
                }
            }
        }
        return defaultInstance;
    }
}
