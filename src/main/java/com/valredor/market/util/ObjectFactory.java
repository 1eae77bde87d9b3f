package com.valredor.market.util;

/**
 * Makes a new object when an ObjectPool has none to hand out.
 */
public interface ObjectFactory<T> {
    T create();
}
