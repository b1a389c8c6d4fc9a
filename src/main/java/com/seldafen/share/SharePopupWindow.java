/*
 * Inflates the share layout into a focusable, full-width popup, fills the title and content from
 * ShareData, and wires two buttons. Send closes the popup, then opens the system chooser with a
 * plain-text message built from the same data. Cancel only closes it. Nothing appears until
 * showAtLocation is called.
 */
package com.seldafen.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldafen.R;

/**
 * A popup with the share text; the share button hands it to Android's share chooser.
 */
public class SharePopupWindow {
    private final PopupWindow mPopup;

    public SharePopupWindow(final Activity activity, final ShareData data) {
        View view = activity.getLayoutInflater().inflate(R.layout.popup_share, null);
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // shown.
        mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((TextView) view.findViewById(R.id.share_title)).setText(data.getTitle());
        ((TextView) view.findViewById(R.id.share_content)).setText(data.getContent());
        view.findViewById(R.id.share_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the chooser starts, so it isn't still on screen
                // when the user comes back.
                mPopup.dismiss();
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
                // The text is the content, a space, then the link: content "Try it" and url u give
                // "Try it u". A null part is appended as the word "null".
                send.putExtra(Intent.EXTRA_TEXT, data.getContent() + " " + data.getUrl());
                activity.startActivity(Intent.createChooser(send, data.getTitle()));
            }
        });
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopup.showAtLocation(parent, gravity, x, y);
    }
}
