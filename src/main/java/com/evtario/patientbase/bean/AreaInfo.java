/*
 * Holds one area's name, set and read without change.
 */
package com.evtario.patientbase.bean;

/**
 * A province or city.
 */
public class AreaInfo {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
