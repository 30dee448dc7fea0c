/*
 * Read-only extra profile data: height, weight, relationship id and isLogin as Strings, plus
 * integer counts of gifts received and sent. UploadInfoParams sends height, weight and
 * relationship id as Strings too, so those values pass between the two without conversion.
 */
package com.ellarex.facetoface.data.model;

public class UserMend {
    private String height;
    private String weight;
    private String relationshipId;
    private String isLogin;
    private int receiveGiftCount;
    private int sendGiftCount;

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getRelationshipId() {
        return relationshipId;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public int getReceiveGiftCount() {
        return receiveGiftCount;
    }

    public int getSendGiftCount() {
        return sendGiftCount;
    }

}
