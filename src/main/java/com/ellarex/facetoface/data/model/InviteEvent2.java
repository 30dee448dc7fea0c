/*
 * Declares an empty type with no fields or methods of its own.
 */
package com.ellarex.facetoface.data.model;

public class InviteEvent2 {
}
