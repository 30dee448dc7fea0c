/*
 * Holds a nickname, a service name and a start time kept as text. All three have getters and none
 * has a setter.
 */
package com.ellarex.facetoface.data.model;

public class UserVip {
    private String nickName;
    private String startTime;
    private String serviceName;

    public String getNickName() {
        return nickName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getServiceName() {
        return serviceName;
    }

}
