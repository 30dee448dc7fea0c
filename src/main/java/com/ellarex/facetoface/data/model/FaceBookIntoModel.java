/*
 * Reply bean that adds an abTest string to the isSucceed flag inherited from BaseModel.
 */
package com.ellarex.facetoface.data.model;

public class FaceBookIntoModel extends BaseModel {
    private String abTest;

    public String getAbTest() {
        return abTest;
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }
}
