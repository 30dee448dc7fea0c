/*
 * Pages through a list of videos, making a new VideoRoomFragment for each position and handing it
 * that position's VideoSquare. setVideos replaces the list and addVideos appends to it, each then
 * telling the pager the data changed.
 */
package com.ellarex.facetoface.ui.charmandrankinglist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ellarex.facetoface.data.model.VideoSquare;
import com.ellarex.facetoface.ui.charmandrankinglist.VideoRoomFragment;

import java.util.List;

public class VideoListAdapter extends FragmentStatePagerAdapter {

    /**
     * Null until setVideos; getItem and addVideos read it directly, so setVideos must come first.
     * setVideos keeps the caller's list object and empties the one it held before.
     */
    private List<VideoSquare> videos;

    public VideoListAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int positon) {
        // A position past the end yields null instead of a fragment.
        if (videos.size() > positon) {
            VideoRoomFragment roomFragment = new VideoRoomFragment();
            roomFragment.setVideoSquare(videos.get(positon));
            return roomFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        if (videos == null || videos.size() == 0)
            return 0;
        return videos.size();
    }

    public void setVideos(List<VideoSquare> videos) {
        if (this.videos != null) {
            this.videos.clear();
        }
        this.videos = videos;
        notifyDataSetChanged();
    }

    public void addVideos(List<VideoSquare> videos) {
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    public List<VideoSquare> getVideos() {
        return videos;
    }
}
