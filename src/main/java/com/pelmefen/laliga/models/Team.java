/*
 * Club details, set one by one and shown by TeamAdapter as a block of text.
 */
package com.pelmefen.laliga.models;

public class Team {
    private String name, shortName, tla, venue, founded, address, website;

    public void setName(String name) { this.name = name; }
    public void setShortName(String shortName) { this.shortName = shortName; }
    public void setTla(String tla) { this.tla = tla; }
    public void setVenue(String venue) { this.venue = venue; }
    public void setFounded(String founded) { this.founded = founded; }
    public void setAddress(String address) { this.address = address; }
    public void setWebsite(String website) { this.website = website; }

    @Override
    public String toString() {
        // Four lines: name with short name and tla, venue with founding year, address, and
        // website; unset fields print as null.
        return name + " (" + shortName + ", " + tla + ")\n" + venue + ", founded " + founded + "\n" + address + "\n" + website;
    }
}
