/*
 * Process-wide registry that keeps one instance per class and creates it by reflection on first
 * request. Other files here use it to share GlobalData, AppStorage and DownloadManager. Every
 * lookup locks the single INSTANCE, so concurrent callers never create two instances of the same
 * class.
 */
package com.valredor.market.util;

import android.support.v4.util.SimpleArrayMap;

public class ServiceLocator {
    private static final ServiceLocator INSTANCE;
    private static final String TAG;
    private SimpleArrayMap<Class, Object> instances;

    static {
        TAG = ServiceLocator.class.getSimpleName();
        INSTANCE = new ServiceLocator();
    }

    private ServiceLocator() {
        this.instances = new SimpleArrayMap<Class, Object>();
    }

    // Returns the shared instance of the given class, creating it through its no-arg constructor on first use.
    public static <T> T getService(final Class<T> clazz) {
        synchronized (ServiceLocator.INSTANCE) {
            Object instance = ServiceLocator.INSTANCE.instances.get(clazz);
            if (instance == null) {
                try {
                    // The class needs an accessible no-arg constructor. Any failure, such as an
                    // abstract class, is swallowed and the caller receives null.
                    instance = clazz.newInstance();
                } catch (Exception e) {
                    instance = null;
                }
            }
            ServiceLocator.INSTANCE.instances.put(clazz, instance);
            return (T) instance;
        }
    }

    /**
     * Refusing to clone keeps INSTANCE the only locator.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
}
