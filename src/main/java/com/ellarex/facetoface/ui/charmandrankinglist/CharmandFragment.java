/*
 * Shows the charm ranking as a pull-to-refresh list backed by a CharmRankPresenter: initViews sets
 * up the refresh layout and list and creates the presenter, initListeners asks it to
 * loadCharmRank, and results come back through the RankingContract.RankingView methods. setAdapter
 * must run before showFirstPlace, showSecondPlace or showThirdPlace, because it inflates the
 * header and fills the header fields those methods write to. The firstLoad flag makes the first
 * refresh event skip the presenter.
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
import com.ellarex.facetoface.ui.charmandrankinglist.presenter.CharmRankPresenter;
import com.ellarex.library.image.CropCircleTransformation;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.adapter.wrapper.HeaderAndFooterWrapper;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;
import com.ellarex.library.widget.XRecyclerView;

public class CharmandFragment extends BaseFragment implements RankingContract.RankingView {

    /**
     * Created in initViews; initListeners and the refresh listener both call it, so initViews must
     * run first or they throw NullPointerException.
     */
    private CharmRankPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charmand;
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
        mSwiperefresh.setColorSchemeResources(R.color.main_color);
        mSwiperefresh.setProgressBackgroundColorSchemeColor(Color.WHITE);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        presenter = new CharmRankPresenter(this);
        // Reset to true each time the views are set up, so after a rebuilt view the first refresh
        // event is skipped again.
        firstLoad = true;
    }
    private boolean firstLoad;

    @Override
    protected void initData() {
        mSwiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The first onRefresh after initViews only clears the flag and asks for no reload;
                // each later pull goes to the presenter.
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
        presenter.loadCharmRank();
    }

    /**
     * Overrides the support Fragment's getContext and answers the RankingView contract with the
     * context field held by BaseFragment.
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
     * delayed is in seconds: for delayed 2 the check runs 2000 ms later and stops the spinner only
     * if it is still refreshing, so a refresh that already ended is left alone.
     */
    @Override
    public void setPage(int delayed) {
        mSwiperefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwiperefresh.isRefreshing()) {
                    mSwiperefresh.setRefreshing(false);
                }
            }
        }, delayed * 1000);

    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter, int firstPage) {
        // The given adapter is wrapped so one header can sit above its rows, and the wrapper, not
        // the raw adapter, goes to the list.
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(adapter);
        // With a null parent the header root's layout attributes are not applied against the list;
        // the header's click listener below does nothing.
        View head = LayoutInflater.from(context).inflate(R.layout.charmand_and_ranking_head_item, null);//inflate获取layout布局
        wrapper.addHeaderView(head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Each call replaces the header fields with the views of the newly inflated header, so the
        // place methods always write into the latest one.
        bindHeaderViews(head);
        // firstPage is passed on unchanged to the XRecyclerView.
        recyclerView.setLoadMoreAdapter(wrapper, firstPage);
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
     * Second place goes into header slot 1 (headAvatar1, headName1, headGift1), first place into
     * slot 2 and third place into slot 3. The avatar is loaded from its URL with a circle crop,
     * with an icon from AppUtils.randomCircleIcon as placeholder and another call's icon as error
     * image.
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
        ImageLoader.getInstance().load(context, imageOptions);
        headName1.setText(name);
        // The gift line is the receive string, the count as decimal text, then the number_gifts
        // string; for gift 7 the digit 7 sits between the two resource texts.
        headGift1.setText(context.getString(R.string.receive) + gift + context.getString(R.string.number_gifts));

    }

    /**
     * Fills slot 2 the same way, so this needs setAdapter to have bound headAvatar2, headName2 and
     * headGift2.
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
        ImageLoader.getInstance().load(context, imageOptions);
        headName2.setText(name);
        headGift2.setText(context.getString(R.string.receive) + gift + context.getString(R.string.number_gifts));
    }

    /**
     * Fills slot 3 the same way; calling any place method before setAdapter throws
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
        ImageLoader.getInstance().load(context, imageOptions);
        headName3.setText(name);
        headGift3.setText(context.getString(R.string.receive) + gift + context.getString(R.string.number_gifts));
    }

    @Override
    public void hideLoading() {
        recyclerView.refreshLoadMore();
    }

    /**
     * Passes true only for the load_more_empty footer element and false for the progress and
     * message elements.
     */
    @Override
    public void endRefresh() {
        recyclerView.updateFooter(R.id.load_more_empty, true);
        recyclerView.updateFooter(R.id.load_more_progress, false);
        recyclerView.updateFooter(R.id.load_more_msg, false);
    }

    /**
     * Both views are set by CharmandFragment_ViewBinding and configured in initViews, so binding
     * must come first.
     */
    @BindView(R.id.fragment_charmand_list_swiperefresh)
    AutoSwipeRefreshLayout mSwiperefresh;
    @BindView(R.id.fragment_charmand_list_recyclerview)
    XRecyclerView recyclerView;
}
