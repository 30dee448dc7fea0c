// Stand-in for the FaceUnity beauty SDK (Nama renderer and its demo UI), written for this project; not the vendor's code.
package com.faceunity;

/**
 * What the beauty control panel drives: the renderer a_2. The app calls no member of it.
 */
public interface OnFUControlListener {
}
