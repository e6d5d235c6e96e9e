package com.google.firebase.iid;

/**
 * Stand-in for the cloud push service's instance id: there is no push service here, so no token.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return null;
    }
}
