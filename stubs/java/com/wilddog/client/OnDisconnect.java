// Stand-in for the Wilddog sync SDK: writes the server makes when this client disconnects. They are
// recorded only: the in-process client never disconnects.
package com.wilddog.client;

public class OnDisconnect {
    private final SyncReference ref;

    OnDisconnect(SyncReference ref) {
        this.ref = ref;
    }

    public void removeValue() {
        SyncTree.onDisconnect(ref.path, null);
    }

    public void setValue(Object value, SyncReference.CompletionListener listener) {
        SyncTree.onDisconnect(ref.path, value);
        SyncTree.complete(listener, ref);
    }
}
