/*
 * Adds no members to BaseModel; it only gives that type its own name.
 */
package com.ellarex.facetoface.data.model;

public class WithdrawBean extends BaseModel {
}
