/*
 * Holds four private strings and one int type. Its only behaviour is toString, which renders all
 * five in declaration order.
 */
package com.ellarex.facetoface.event;

public  class YeMeiMessageEvent {
    private String guid;
    private String nickName;
    private int type;
    private String imageUrl;
    private String account;

    @Override
    public String toString() {
        // The string fields are wrapped in single quotes, while the int type is printed without
        // quotes.
        return "YeMeiMessageEvent{" +
                "guid='" + guid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", type=" + type +
                ", imageUrl='" + imageUrl + '\'' +
                ", account='" + account + '\'' +
                '}';
    }
}
