/*
 * Holds one int, seeState, which is read through getSeeState.
 */
package com.ellarex.facetoface.event;

public class MakeViewIsSee {
    private int  seeState;

    public int getSeeState() {
        return seeState;
    }

}
