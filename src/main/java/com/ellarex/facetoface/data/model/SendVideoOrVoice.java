/*
 * Adds nothing to BaseModel and carries only BaseModel's members.
 */
package com.ellarex.facetoface.data.model;

public class SendVideoOrVoice extends BaseModel {
}
