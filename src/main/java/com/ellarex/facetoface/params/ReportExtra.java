package com.ellarex.facetoface.params;

/**
 * The user to report: UserDetailParams under the name its callers use (it is unparcelled as a
 * UserDetailParams, which is what ReportActivity takes).
 */
public class ReportExtra extends UserDetailParams {

    /**
     * Adds no fields, so it parcels exactly like UserDetailParams.
     */
    public ReportExtra(String userId) {
        super(userId);
    }
}
