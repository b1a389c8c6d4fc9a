/*
 * Single action a screen calls to start fetching the app's share data.
 */
package com.seldafen.share;

public interface SharePresenter {
    void shareApp();
}
