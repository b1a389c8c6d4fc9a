/*
 * Shows a countdown's current value as text, or clears it.
 */
package com.evtario.mvp.counter;

public interface CounterView {
    void setCounterProgress(String progress);

    void clearCounter();
}
