package com.google.firebase.messaging;

/**
 * Stand-in for the cloud push service's topic subscriptions: there is no push service here, so a
 * subscription goes nowhere.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
    }
}
