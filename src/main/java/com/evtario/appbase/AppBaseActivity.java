/*
 * Abstract activity base that adds no behaviour of its own; onCreate only forwards to
 * BaseActivity.
 */
package com.evtario.appbase;

import android.os.Bundle;

import com.seldafen.app.BaseActivity;

public abstract class AppBaseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
}
