package com.evrovex.rx.event;

/**
 * Asks LoginActivity to send an ad count milestone to Tenjin.
 */
public class ReportAdCountToTenJinEvent {
    private final String mEventName;

    public ReportAdCountToTenJinEvent(String eventName) {
        mEventName = eventName;
    }

    public String getEventName() {
        return mEventName;
    }
}
