// Stand-in for the Wilddog sync SDK: a path in the in-process realtime tree.
package com.wilddog.client;

import java.util.Map;

public class SyncReference extends Query {
    private final String url;

    SyncReference(String url, String path) {
        super(path, null, null);
        this.url = url;
    }

    /** path may hold several levels ("a/b"). */
    public SyncReference child(String path) {
        return new SyncReference(url, SyncTree.join(this.path, path));
    }

    public void setValue(Object value) {
        SyncTree.set(path, value);
    }

    /** Merge: only the given children change; a null value removes that child. */
    public void updateChildren(Map<String, Object> children) {
        SyncTree.update(path, children);
    }

    public void removeValue() {
        SyncTree.set(path, null);
    }

    public void removeValue(CompletionListener listener) {
        removeValue();
        SyncTree.complete(listener, this);
    }

    /** Called with the current value at once, then on every change, until removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        SyncTree.addValueListener(path, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        SyncTree.addValueListener(path, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        SyncTree.removeValueListener(path, listener);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(this);
    }

    @Override
    public String toString() {
        String base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        return path.isEmpty() ? base : base + "/" + path;
    }

    public interface CompletionListener {
        void onComplete(SyncError error, SyncReference ref);
    }
}
