/*
 * Empty marker class with no fields, so only its type carries meaning.
 */
package com.ellarex.facetoface.event;

public class SingleLoginFinishEvent {
}
