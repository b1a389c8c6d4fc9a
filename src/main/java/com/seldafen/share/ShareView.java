/*
 * Implemented by the share screen: progress is toggled around the request, which then yields
 * either the raw reply or an error message.
 */
package com.seldafen.share;

public interface ShareView {
    void showProgress();

    void hideProgress();

    void setResult(String result);

    void setHttpException(String error);
}
