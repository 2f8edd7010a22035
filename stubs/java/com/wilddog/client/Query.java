// Stand-in for the Wilddog sync SDK: the children under a path, optionally those whose child orderKey
// equals a value.
package com.wilddog.client;

import java.util.Map;

public class Query {
    final String path;
    private final String orderKey;
    private final String equalValue;

    Query(String path, String orderKey, String equalValue) {
        this.path = path;
        this.orderKey = orderKey;
        this.equalValue = equalValue;
    }

    public Query orderByChild(String key) {
        return new Query(path, key, null);
    }

    public Query equalTo(String value) {
        return new Query(path, orderKey, value);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        SyncTree.addChildListener(this, listener);
        return listener;
    }

    boolean matches(Object child) {
        return orderKey == null || equalValue == null
                || child instanceof Map && equalValue.equals(((Map<?, ?>) child).get(orderKey));
    }
}
