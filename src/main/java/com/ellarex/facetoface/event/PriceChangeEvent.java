/*
 * Empty marker class with no fields, so its type alone carries meaning.
 */
package com.ellarex.facetoface.event;

public class PriceChangeEvent {
    //当有视频接入或语音是将权重改变
}
