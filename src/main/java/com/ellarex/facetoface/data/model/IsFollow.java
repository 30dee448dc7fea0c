/*
 * Reply bean carrying a follow flag as a string, alongside the isSucceed flag inherited from
 * BaseModel.
 */
package com.ellarex.facetoface.data.model;

public class IsFollow extends BaseModel{
    private String isFollow; //关注标志

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }
}
