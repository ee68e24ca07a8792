// Stand-in for Firebase Instance ID's result (firebase-iid; Firebase cannot be reached here).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
