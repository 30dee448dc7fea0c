/*
 * Shows a vertically paged video feed whose adapter is built by VideoListPresenter and installed
 * through setPagerAdapter. Loading starts with page 1 in initListeners. It loads page 1 again when
 * the fragment is shown with an empty adapter or the user retries from the empty or error view.
 * Reaching the last page asks for the next page number, which hideLoading advances and endRefresh
 * resets. Repeated still scroll callbacks on the first page trigger a reload that is blocked for 5
 * seconds afterwards. Selecting a page, or receiving a UserTagVideoEvent, sends the matching video
 * owner's guid to ApolloApi.updateUserTags.
 */
package com.ellarex.facetoface.ui.charmandrankinglist;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragment;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.UserTagVideoEvent;
import com.ellarex.facetoface.ui.charmandrankinglist.contract.RankTabContract;
import com.ellarex.facetoface.ui.charmandrankinglist.presenter.VideoListPresenter;
import com.ellarex.library.widget.tab.NewVerticalViewPager;

import org.greenrobot.eventbus.Subscribe;

/**
 * 视频列表
 */
public class VideoListFragment extends BaseFragment implements RankTabContract.RankTabView {

    @BindView(R.id.vvp_video_list)
    NewVerticalViewPager viewpager;
    @BindView(R.id.rl_more)
    RelativeLayout rl_more;

    VideoListPresenter presenter;

    /**
     * The page number requested when the last page is selected; it starts at 1, hideLoading adds
     * one and endRefresh sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * 停留在第一页时的滑动回调次数，超过10次则重新加载视频
     */
    private int scrollCount = 0;

    /**
     * 重新加载后5秒内不再触发
     */
    private boolean canLoadMore = true;

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list_layout;
    }

    @Override
    protected View getRootView() {
        // Keeps two pages on each side of the current one alive, so neighbouring video pages stay
        // created while paging.
        viewpager.setOffscreenPageLimit(2);
        return viewpager;
    }

    @Override
    protected void setParams(Parcelable args) {

    }

    @Override
    protected void initViews() {
        // Creates the presenter that every listener and callback below relies on; any of them
        // running before this line would hit a null presenter.
        presenter = new VideoListPresenter(this);
        presenter.initAdapter();
    }

    @Override
    protected void initData() {
        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button acts on whichever page is showing, passing its position to the
                // presenter.
                presenter.onItemClick(viewpager.getCurrentItem());
            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.v("HHHHH==", "position1=" + position + "--positionOffset1=" + positionOffset + "--positionOffsetPixels1=" + positionOffsetPixels);
                // Counts only callbacks that report the first page at zero pixel offset; with the
                // check below, the eleventh such callback starts a reload.
                if (position == 0 && positionOffsetPixels == 0) {
                    scrollCount++;
                }
                if (scrollCount > 10 && canLoadMore) {
                    // Clearing the flag and the count first means later callbacks only count up
                    // again and cannot fire another reload until the Handler below restores the
                    // flag.
                    canLoadMore = false;
                    scrollCount = 0;
                    // Reloads only when the presenter already holds more than two videos, but the
                    // count and the 5-second block apply either way.
                    if (null != presenter.videoSquareList && presenter.videoSquareList.getVideoSquareList() != null && presenter.videoSquareList.getVideoSquareList().size() > 2) {
                        presenter.loadVideos(100);
                    }
                    // A Handler created here posts to the thread running this callback, so the
                    // flag is set back on that thread after 5000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canLoadMore = true;
                        }
                    }, 5000);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the last page, for example position 9 of 10 items, requests page
                // pageIndex, so the feed grows as the user reaches its end.
                if (viewpager.getAdapter().getCount() - 1 == position) {
                    presenter.loadVideos(pageIndex);
                }

                // Maps the position onto the presenter's list modulo 5, so position 7 reads item
                // 2. The checks skip the report when the list, the item or its user is missing, or
                // the list is too short.
                int index = position % 5;
                if (null != presenter.videoSquareList && null != presenter.videoSquareList.getVideoSquareList() && presenter.videoSquareList.getVideoSquareList().size() > index && null != presenter.videoSquareList.getVideoSquareList().get(index) && null != presenter.videoSquareList.getVideoSquareList().get(index).getUserBase()) {
                    // String concatenation turns the guid into text whatever its type.
                    String userGuid = "" + presenter.videoSquareList.getVideoSquareList().get(index).getUserBase().getGuid();
                    // Both result callbacks are empty, so the outcome of the tag update, including
                    // a network error, is ignored.
                    ApolloApi.updateUserTags(UserPreference.getId(), userGuid, "18", "1", new ResultListener<BaseModel>() {
                        @Override
                        public void onResult(BaseModel result, boolean isNetError) {

                        }

                        @Override
                        public void onStringResult(String value, boolean isNetError) {

                        }

                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initListeners() {
        presenter.loadVideos(1);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads page 1 only when the fragment becomes visible with no pages; hiding it does
        // nothing.
        if (!hidden) {
            if (viewpager.getAdapter().getCount() == 0)
                presenter.loadVideos(1);
        }
    }


    @Override
    public void onReceive(String model) {

    }

    @Override
    public void setPagerAdapter(FragmentStatePagerAdapter pagerAdapter) {
        if (viewpager != null)
            viewpager.setAdapter(pagerAdapter);
    }

    @Override
    public void hideLoading() {
        // Advances the page number whenever loading ends, so the next last-page selection asks for
        // the following page.
        pageIndex++;
    }

    @Override
    public void endRefresh() {
        // Resets paging so the next last-page selection asks for page 1 again.
        pageIndex = 1;
    }

    @Override
    public void showEmpty(boolean bool, String message) {
        // Retrying from the empty view reloads page 1, the same as the error view below.
        super.showEmpty(bool, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadVideos(1);
            }
        });
    }

    @Override
    public void showError(boolean bool, String message) {
        super.showError(bool, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadVideos(1);
            }
        });
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Reports the user of the first video in the presenter's list, whatever page is showing.
     * Nothing is sent when the list, its first item or that item's user is missing.
     */
    @Subscribe
    public void onEvent(UserTagVideoEvent event) {
        if (null != presenter.videoSquareList && null != presenter.videoSquareList.getVideoSquareList()
                && presenter.videoSquareList.getVideoSquareList().size() > 0
                && null != presenter.videoSquareList.getVideoSquareList().get(0)
                && null != presenter.videoSquareList.getVideoSquareList().get(0).getUserBase()) {
            String userGuid = "" + presenter.videoSquareList.getVideoSquareList().get(0).getUserBase().getGuid();
            ApolloApi.updateUserTags(UserPreference.getId(), userGuid, "18", "1", new ResultListener<BaseModel>() {
                @Override
                public void onResult(BaseModel result, boolean isNetError) {

                }

                @Override
                public void onStringResult(String value, boolean isNetError) {

                }

            });
        }
    }
}
