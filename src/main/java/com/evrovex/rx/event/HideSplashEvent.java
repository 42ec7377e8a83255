package com.evrovex.rx.event;

/**
 * Asks LoginActivity to remove the splash view.
 */
public class HideSplashEvent {
}
