// Stand-in for Firebase App Indexing (firebase-appindexing; the on-device index cannot be reached
// here): each update is kept in the log under tag "AppIndex", where a run reads it back.
package com.google.firebase.appindexing;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public abstract class FirebaseAppIndex {
    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex() {
    };

    public static FirebaseAppIndex getInstance() {
        return INSTANCE;
    }

    public Task<Void> update(Indexable... indexables) {
        for (Indexable indexable : indexables) Log.i("AppIndex", "update: " + indexable);
        return Tasks.forResult(null);
    }
}
