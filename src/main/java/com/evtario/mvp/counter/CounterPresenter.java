/*
 * Starts a countdown of the given number of seconds.
 */
package com.evtario.mvp.counter;

public interface CounterPresenter {
    void count(int seconds);
}
