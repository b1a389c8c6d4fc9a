/*
 * Holds one article's title, short summary and address as text, each set and read directly with no
 * checks.
 */
package com.evtario.patientbase.bean;

/**
 * One article of a hospital's article list.
 */
public class HosNews {
    private String title;
    private String brief;
    private String url;

    public String getTitle() { return title; }
    public void setTitle(String v) { title = v; }
    public String getBrief() { return brief; }
    public void setBrief(String v) { brief = v; }
    public String getUrl() { return url; }
    public void setUrl(String v) { url = v; }
}
