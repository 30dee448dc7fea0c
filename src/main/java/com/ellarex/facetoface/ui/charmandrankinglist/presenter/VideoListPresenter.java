/*
 * Loads pages of five video square items into a pager and reacts to taps on them. A first page
 * replaces the adapter's list and later pages append to it, while an empty result shows the empty
 * state on page 1 or a no-more toast after it. Page 100 ends refresh at once and loads page 1;
 * when that page arrives with videos it posts StartEvent, rebuilds the adapter and posts
 * StartVideoEvent 500 ms later. initAdapter must run before an ordinary load, since the callback
 * uses the adapter.
 */
package com.ellarex.facetoface.ui.charmandrankinglist.presenter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.DialogHelper2;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.VideoSquare;
import com.ellarex.facetoface.data.model.VideoSquareList;
import com.ellarex.facetoface.event.StartEvent;
import com.ellarex.facetoface.event.StartVideoEvent;
import com.ellarex.facetoface.ui.charmandrankinglist.contract.RankTabContract;
import com.ellarex.facetoface.ui.charmandrankinglist.adapter.VideoListAdapter;
import com.ellarex.library.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoListPresenter {

    private Context context;
    private RankTabContract.RankTabView view;
    /**
     * Set by initAdapter, and replaced by it again on an auto-start load.
     */
    private VideoListAdapter adapter;
    //请求页码为100时置位，首页加载完成后重建适配器并开始播放
    private boolean autoStart = false;

    public VideoListPresenter(RankTabContract.RankTabView view) {
        this.view = view;
        this.context = view.getContext();
    }

    public void initAdapter() {
        adapter = new VideoListAdapter(view.getFragment().getChildFragmentManager());
        view.setPagerAdapter(adapter);
    }

    /**
     * Holds the latest result as received, whether or not it had videos.
     */
    public VideoSquareList videoSquareList;

    public void loadVideos(final int pageToLoad) {
        Log.e("AAAAAA", "loadVideoShowList==" + pageToLoad);
        int pageTamp = pageToLoad;
        // For example, loadVideos(100) sets autoStart, ends refresh and asks for page 1, while
        // loadVideos(3) asks for page 3 unchanged.
        if (pageToLoad == 100) {
            autoStart = true;
            view.endRefresh();
            pageTamp = 1;
        }
        final int page = pageTamp;
        // Page number and page size are sent as strings, and the size is always 5.
        ApolloApi.loadVideoSquare(pageTamp + "", "5", new ResultListener<VideoSquareList>() {
            @Override
            public void onResult(VideoSquareList result, boolean isCache) {
                videoSquareList = result;
                if (result.getVideoSquareList() != null && result.getVideoSquareList().size() != 0) {
                    view.hideLoading();

                    if (page == 1) {
                        if (autoStart) {
                            // new Handler() uses the looper of the thread running this callback;
                            // StartVideoEvent follows StartEvent by 500 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new StartVideoEvent());
                                }
                            }, 500);
                            EventBus.getDefault().post(new StartEvent());
                            // Clearing the flag means later page-1 loads just replace the list
                            // without posting the events or rebuilding the adapter.
                            autoStart = false;
                            // The rebuilt adapter starts with no list, and the setVideos call
                            // below gives it this page.
                            initAdapter();
                        }
                        adapter.setVideos(result.getVideoSquareList());
                    } else {
                        adapter.addVideos(result.getVideoSquareList());
                    }
                } else {
                    if (page == 1) {     //总共就没查到数据
                        view.showEmpty(true, null);
                    } else {
                        // A later page with no videos keeps the pages already shown.
                        ToastUtils.showToast(context, context.getString(R.string.tip_no_more));
                    }

                }
            }

            @Override
            public void onStringResult(String result, boolean fromCache) {
                // The raw string result is passed as the error text.
                view.showError(true, result);
            }
        });
    }


    /**
     * Taps past the end of the list, or before any list is set, do nothing; otherwise the tapped
     * video's user guid is passed as text to the report and block dialog.
     */
    public void onItemClick(int position) {
        List<VideoSquare> videoSquares = adapter.getVideos();
        if (videoSquares != null && position < videoSquares.size()) {
            VideoSquare video = videoSquares.get(position);
            long guid = video.getUserBase().getGuid();
            DialogHelper2.showReportBlockDialog(context, guid + "");
        }
    }

}
