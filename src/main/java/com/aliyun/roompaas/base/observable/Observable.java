/*
 * Keeps a duplicate-free list of observers, and lets subclasses call each one through a Consumer
 * via dispatch. Every read or change of the list is done while holding the lock on the list
 * itself.
 */
package com.aliyun.roompaas.base.observable;

import com.aliyun.roompaas.base.base.Consumer;

import java.util.ArrayList;
import java.util.List;

public class Observable<T> {
    private final List<T> observers = new ArrayList<>();

    protected void dispatch(Consumer<T> consumer) {
        if (consumer != null) {
            synchronized (observers) {
                // The loop walks a copy, so a callback that registers or unregisters observers
                // does not disturb the iteration in progress.
                for (T o : new ArrayList<>(observers)) {
                    consumer.accept(o);
                }
            }
        }
    }

    public void register(T observer) {
        if (observer != null) {
            synchronized (observers) {
                if (!observers.contains(observer)) {
                    observers.add(observer);
                }
            }
        }
    }

    public void unregister(T observer) {
        if (observer != null) {
            synchronized (observers) {
                observers.remove(observer);
            }
        }
    }

    public void unregisterAll() {
        synchronized (observers) {
            observers.clear();
        }
    }
}
