/*
 * Holds one list of HosNews items with a getter and setter; the list is null until set.
 */
package com.evtario.mvp.articlelist.model;

import com.evtario.patientbase.bean.HosNews;

import java.util.ArrayList;

/**
 * One page of an article list.
 */
public class ArticleListModel {
    private ArrayList<HosNews> list;

    public ArrayList<HosNews> getList() { return list; }
    public void setList(ArrayList<HosNews> list) { this.list = list; }
}
