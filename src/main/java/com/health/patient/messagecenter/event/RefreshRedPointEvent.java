/*
 * Carries no fields, so the event's type is its only information.
 */
package com.health.patient.messagecenter.event;

public class RefreshRedPointEvent {
}
