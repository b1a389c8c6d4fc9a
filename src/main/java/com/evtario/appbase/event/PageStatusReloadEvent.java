package com.evtario.appbase.event;

/**
 * Asks the screen to load its page again (posted by the retry of PageNullOrErrorView).
 */
public class PageStatusReloadEvent {
}
