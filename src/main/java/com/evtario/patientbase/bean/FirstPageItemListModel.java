package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One segment of a page: the items shown together.
 */
public class FirstPageItemListModel implements Serializable {
    private ArrayList<FirstPageItemInfo> first_page_array;

    public ArrayList<FirstPageItemInfo> getFirst_page_array() { return first_page_array; }
    public void setFirst_page_array(ArrayList<FirstPageItemInfo> list) { this.first_page_array = list; }
}
