/*
 * Receives the raw result string of a news status request.
 */
package com.evtario.mvp.articlelist.view;

public interface NewStatusView {
    void newsStatusFinished(String result);
}
