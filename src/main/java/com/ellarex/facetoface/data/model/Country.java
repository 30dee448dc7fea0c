/*
 * A country as a guid and a display name, exposed through getters only.
 */
package com.ellarex.facetoface.data.model;

public class Country {
    private String guid;
    private String name;

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

}
