package com.android.mobi.inner.dot;

/**
 * Receives the inner SDK's events (SdkInitializer hands them on to the app's analytics).
 */
public interface InnerEventsListenner {
    void sendEvent(String category, String action, String label, long value, String extraKey1, String extraValue1);
}
