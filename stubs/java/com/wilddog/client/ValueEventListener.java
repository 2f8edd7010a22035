// Stand-in for the Wilddog sync SDK: listener for the value at a path.
package com.wilddog.client;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(SyncError error);
}
