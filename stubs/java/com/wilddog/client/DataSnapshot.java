// Stand-in for the Wilddog sync SDK: a copy of the value at a path when an event was raised.
package com.wilddog.client;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Map&lt;String,Object&gt; for a node; String, Long, Double, Boolean or List for a leaf; null when absent. */
    public Object getValue() {
        return value;
    }

    /**
     * Only casts here; the Wilddog SDK maps a node onto a bean class.
     */
    public <T> T getValue(Class<T> type) {
        return type.cast(value);
    }
}
