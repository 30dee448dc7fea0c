/*
 * Adds a list of VideoSquare entries to BaseModel; the getter hands out that same list.
 */
package com.ellarex.facetoface.data.model;

import java.util.List;

public class VideoSquareList extends BaseModel {
    private List<VideoSquare> videoSquareList;

    public List<VideoSquare> getVideoSquareList() {
        return videoSquareList;
    }

}
