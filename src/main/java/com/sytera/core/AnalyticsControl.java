/*
 * Platform-neutral analytics: screen views by name, and events with a category, action, label and
 * value.
 */
package com.sytera.core;

public interface AnalyticsControl {
    void sendScreenView(String screen);

    void trackEvent(String category, String action, String label, long value);
}
