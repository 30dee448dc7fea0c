/*
 * Adds no fields or methods, so an instance carries exactly what BaseModel holds.
 */
package com.ellarex.facetoface.data.model;

public class ResultMessageType extends BaseModel {
}
