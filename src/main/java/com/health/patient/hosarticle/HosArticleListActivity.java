/*
 * Lists the hospital's articles, and a tapped HosNews item opens its URL in the web view under its
 * title.
 */
package com.health.patient.hosarticle;

import android.view.View;
import android.widget.AdapterView;

import com.evtario.mvp.articlelist.view.ArticleListActivity;
import com.evtario.patientbase.PatientUiUtils;
import com.evtario.patientbase.bean.HosNews;

/**
 * The hospital's articles; a tapped article opens its page.
 */
public class HosArticleListActivity extends ArticleListActivity {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that are not HosNews items are ignored on tap.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof HosNews) {
            PatientUiUtils.gotoWebViewActivity(this, ((HosNews) item).getTitle(), ((HosNews) item).getUrl());
        }
    }
}
