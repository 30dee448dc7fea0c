/*
 * Shows the rich ranking as a pull-to-refresh list backed by a RichRankPresenter: initViews
 * prepares the refresh layout, the list and the presenter, initListeners asks it to loadRichRank,
 * and results arrive through the RankingContract.RankingView methods. setAdapter inflates the
 * header and fills the header fields, so it must precede the three place methods that write to
 * them. firstLoad makes the first refresh event after setup skip the presenter.
 */
package com.ellarex.facetoface.ui.charmandrankinglist;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragment;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.ui.charmandrankinglist.contract.RankingContract;
import com.ellarex.facetoface.ui.charmandrankinglist.presenter.RichRankPresenter;
import com.ellarex.library.image.CropCircleTransformation;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.adapter.wrapper.HeaderAndFooterWrapper;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;
import com.ellarex.library.widget.XRecyclerView;

public class RrankingListFragment extends BaseFragment implements RankingContract.RankingView {

    /**
     * Built in initViews and used by initListeners and the refresh listener, so initViews must run
     * before either or they throw NullPointerException.
     */
    private RichRankPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rankinglist;
    }

    @Override
    protected boolean usesEventBus() {
        return false;
    }

    @Override
    protected View getRootView() {
        return null;
    }

    @Override
    protected void setParams(Parcelable savedInstanceState) {

    }

    @Override
    protected void initViews() {
        mSwiperefresh2.setColorSchemeResources(R.color.main_color);
        mSwiperefresh2.setProgressBackgroundColorSchemeColor(Color.WHITE);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView2.setLayoutManager(manager);
        presenter = new RichRankPresenter(this);
        firstLoad = true;
    }

    /**
     * Set to true in initViews, so every fresh view setup skips its first refresh event once.
     */
    private boolean firstLoad;

    @Override
    protected void initData() {
        mSwiperefresh2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The first onRefresh only clears the flag and asks for no reload; every later
                // pull calls the presenter.
                if (firstLoad) {
                    firstLoad = false;
                } else {
                    //回到第一页
                    presenter.showFirstPage();
                }
            }
        });

    }

    @Override
    protected void initListeners() {
        presenter.loadRichRank();
    }

    /**
     * Overrides the support Fragment's getContext to return BaseFragment's context field for the
     * RankingView contract.
     */
    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Messages sent to this view are ignored.
     */
    @Override
    public void onReceive(String message) {

    }

    /**
     * delayed counts seconds: delayed 3 posts the check 3000 ms ahead, and the spinner is stopped
     * then only if it is still refreshing.
     */
    @Override
    public void setPage(int delayed) {
        mSwiperefresh2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwiperefresh2.isRefreshing()) {
                    mSwiperefresh2.setRefreshing(false);
                }
            }
        }, delayed * 1000);

    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter, int firstPage) {
        // The wrapper places one header above the given adapter's rows, and it is the wrapper that
        // the list receives.
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(adapter);
        // The header is inflated without a parent, so its root's layout attributes are not
        // resolved against the list; its click listener below is a no-op.
        View head = LayoutInflater.from(context).inflate(R.layout.charmand_and_ranking_head_item, null);//inflate获取layout布局
        wrapper.addHeaderView(head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Rebinding on each call points the header fields at the header just inflated, so later
        // place calls update the one currently shown.
        bindHeaderViews(head);
        // firstPage goes to the XRecyclerView unchanged.
        recyclerView2.setLoadMoreAdapter(wrapper, firstPage);
    }

    private TextView headName1, headName2, headName3;
    private TextView headGift1, headGift2, headGift3;
    private ImageView headAvatar1, headAvatar2, headAvatar3;

    private void bindHeaderViews(View head) {
        headAvatar1 = (ImageView) head.findViewById(R.id.charmand_and_rangkinglist_head_item_iv1);
        headAvatar2 = (ImageView) head.findViewById(R.id.charmand_and_rangkinglist_head_item_iv2);
        headAvatar3 = (ImageView) head.findViewById(R.id.charmand_and_rangkinglist_head_item_iv3);

        headName1 = (TextView) head.findViewById(R.id.charmand_and_rangkinglist_head_item_tv_name1);
        headName2 = (TextView) head.findViewById(R.id.charmand_and_rangkinglist_head_item_tv_name2);
        headName3 = (TextView) head.findViewById(R.id.charmand_and_rangkinglist_head_item_tv_name3);

        headGift1 = (TextView) head.findViewById(R.id.charmand_and_rangkinglist_head_item_tv_gift1);
        headGift2 = (TextView) head.findViewById(R.id.charmand_and_rangkinglist_head_item_tv_gift2);
        headGift3 = (TextView) head.findViewById(R.id.charmand_and_rangkinglist_head_item_tv_gift3);
    }

    /**
     * Second place fills header slot 1 (headAvatar1, headName1, headGift1), first place slot 2,
     * third place slot 3. The avatar URL is loaded with a circle crop, using icons from
     * AppUtils.randomCircleIcon as placeholder and error image, and this fragment is passed to
     * ImageLoader.
     */
    @Override
    public void showSecondPlace(String avatar, String name, int gift) {
        ImageOptions imageOptions = new ImageOptions.Builder().
                setUrl(avatar).
                setTransformation(new CropCircleTransformation(context)).
                setPlaceholder(AppUtils.randomCircleIcon()).
                setError(AppUtils.randomCircleIcon()).
                setImageView(headAvatar1).
                build();
        ImageLoader.getInstance().load(RrankingListFragment.this, imageOptions);
        headName1.setText(name);
        // The text is the send string, the gift count in decimal, then the number_gifts string;
        // gift 12 puts 12 between the two resource texts.
        headGift1.setText(context.getString(R.string.send) + gift + context.getString(R.string.number_gifts));
    }

    /**
     * Fills slot 2 in the same way; it needs headAvatar2, headName2 and headGift2 from setAdapter.
     */
    @Override
    public void showFirstPlace(String avatar, String name, int gift) {
        ImageOptions imageOptions = new ImageOptions.Builder().
                setUrl(avatar).
                setTransformation(new CropCircleTransformation(context)).
                setPlaceholder(AppUtils.randomCircleIcon()).
                setError(AppUtils.randomCircleIcon()).
                setImageView(headAvatar2).
                build();
        ImageLoader.getInstance().load(RrankingListFragment.this, imageOptions);
        headName2.setText(name);
        headGift2.setText(context.getString(R.string.send) + gift + context.getString(R.string.number_gifts));
    }

    /**
     * Fills slot 3 in the same way; any place method called before setAdapter throws
     * NullPointerException on the unset header fields.
     */
    @Override
    public void showThirdPlace(String avatar, String name, int gift) {
        ImageOptions imageOptions = new ImageOptions.Builder().
                setUrl(avatar).
                setTransformation(new CropCircleTransformation(context)).
                setPlaceholder(AppUtils.randomCircleIcon()).
                setError(AppUtils.randomCircleIcon()).
                setImageView(headAvatar3).
                build();
        ImageLoader.getInstance().load(RrankingListFragment.this, imageOptions);
        headName3.setText(name);
        headGift3.setText(context.getString(R.string.send) + gift + context.getString(R.string.number_gifts));
    }

    @Override
    public void hideLoading() {
        recyclerView2.refreshLoadMore();
    }

    /**
     * Passes true only for the load_more_empty footer element and false for the progress and
     * message elements.
     */
    @Override
    public void endRefresh() {
        recyclerView2.updateFooter(R.id.load_more_empty, true);
        recyclerView2.updateFooter(R.id.load_more_progress, false);
        recyclerView2.updateFooter(R.id.load_more_msg, false);
    }

    /**
     * Set by RrankingListFragment_ViewBinding and configured in initViews, so binding has to
     * happen first.
     */
    @BindView(R.id.ranking_list_swiperefresh)
    AutoSwipeRefreshLayout mSwiperefresh2;
    @BindView(R.id.ranking_list_recyclerview)
    XRecyclerView recyclerView2;
}
