/*
 * Write-only set of seven String profile fields with no getters, so the values leave the object
 * only when it is serialized. Numeric values such as age, height and weight are strings here, so
 * callers convert them to text first, and any field left unset stays null.
 */
package com.ellarex.facetoface.data.model;

/**
 * Profile fields the user edits, sent to the server as JSON.
 */
public class UploadInfoParams {
    private String nickName;
    private String age;
    private String height;
    private String weight;
    private String relationshipId;
    private String sign;
    private String ownWords;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setRelationshipId(String relationshipId) {
        this.relationshipId = relationshipId;
    }

    /**
     * sign is a String here, while UserBase holds sign as an int, so values must be converted
     * between the two.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setOwnWords(String ownWords) {
        this.ownWords = ownWords;
    }

}
