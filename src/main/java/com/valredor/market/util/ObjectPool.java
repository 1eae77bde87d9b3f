/*
 * Bounded free list that hands out recycled objects and creates new ones through the factory when
 * it is empty. acquire returns the most recently released object first. release keeps at most
 * capacity objects and drops the rest; with capacity 2, a third release while two are held is
 * discarded. The pool has no locking.
 */
package com.valredor.market.util;

import java.util.ArrayList;
import java.util.List;

public class ObjectPool<T> {
    private final List<T> items;
    private final ObjectFactory<T> factory;
    private final int capacity;

    public ObjectPool(final ObjectFactory<T> factory, int capacity) {
        this.items = new ArrayList<T>(capacity);
        this.factory = factory;
        this.capacity = capacity;
    }

    public T acquire() {
        return this.items.isEmpty() ? this.factory.create() : this.items.remove(this.items.size() - 1);
    }

    public void release(final T t) {
        if (this.items.size() < this.capacity) {
            this.items.add(t);
        }
    }

    public void clear() {
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); ++i) {
                this.items.get(i);
            }
            this.items.clear();
        }
    }
}
