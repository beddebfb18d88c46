/*
 * Serializable league record with getters only; nothing here sets its fields, so only
 * deserialization or reflection can fill them.
 */
package com.pelmefen.laliga.models;

import java.io.Serializable;

public class League implements Serializable {
    private String code, fixturesUrl, standingsUrl;
    private int tab;

    public String getCode() { return code; }
    public String getFixturesUrl() { return fixturesUrl; }
    public String getStandingsUrl() { return standingsUrl; }
    public int getTab() { return tab; }
}
