/*
 * Holds one entry of a page as five text values and five boolean switches, each set and read
 * directly, with no checks or derived values.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;

/**
 * One item of a page in the asset first_page_item: its function id, title, icons, web page and flags.
 */
public class FirstPageItemInfo implements Serializable {
    /**
     * The class is Serializable without a declared serialVersionUID, so the serialized form it
     * accepts follows its current members.
     */
    private String funcionid;
    private String title;
    private String defaulticon;
    private String disableicon;
    /**
     * Stored as given; whether parameters belong on this address is only recorded in
     * item_url_need_paras.
     */
    private String webURL;
    /**
     * Each of the five flags starts false, so an entry whose flag was never set reads as false.
     */
    private boolean status;
    private boolean needLogin;
    private boolean item_url_need_paras;
    private boolean item_reuse_fix_title;
    /**
     * Unlike the other flags, this one is read through enableIcon() rather than an is-prefixed
     * getter.
     */
    private boolean enableIcon;

    public String getFuncionid() { return funcionid; }
    public void setFuncionid(String funcionid) { this.funcionid = funcionid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDefaulticon() { return defaulticon; }
    public void setDefaulticon(String defaulticon) { this.defaulticon = defaulticon; }
    public String getDisableicon() { return disableicon; }
    public void setDisableicon(String disableicon) { this.disableicon = disableicon; }
    public String getWebURL() { return webURL; }
    public void setWebURL(String webURL) { this.webURL = webURL; }
    public boolean isStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }
    public boolean isNeedLogin() { return needLogin; }
    public void setNeedLogin(boolean needLogin) { this.needLogin = needLogin; }
    public boolean isItem_url_need_paras() { return item_url_need_paras; }
    public void setItem_url_need_paras(boolean need) { this.item_url_need_paras = need; }
    public boolean isItem_reuse_fix_title() { return item_reuse_fix_title; }
    public void setItem_reuse_fix_title(boolean reuse) { this.item_reuse_fix_title = reuse; }
    public boolean enableIcon() { return enableIcon; }
    public void setEnableIcon(boolean enableIcon) { this.enableIcon = enableIcon; }
}
