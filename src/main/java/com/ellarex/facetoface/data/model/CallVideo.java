/*
 * Server reply model that pairs a UserBase with a video URL string; it has getters only, and both
 * fields stay null until filled.
 */
package com.ellarex.facetoface.data.model;

public class CallVideo extends BaseModel {
    private UserBase callVidelUser;
    private String callVidelUrl;

    public UserBase getCallVidelUser() {
        return callVidelUser;
    }

    public String getCallVidelUrl() {
        return callVidelUrl;
    }

}
