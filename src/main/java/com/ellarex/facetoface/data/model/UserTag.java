/*
 * Holds one tag name, with a getter and no setter.
 */
package com.ellarex.facetoface.data.model;

public class UserTag {
    private String tagName;

    public String getTagName() {
        return tagName;
    }

}
