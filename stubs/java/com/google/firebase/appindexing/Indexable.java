// Stand-in for Firebase App Indexing's indexable (firebase-appindexing; Firebase cannot be reached here).
package com.google.firebase.appindexing;

public interface Indexable {
}
