/*
 * Shows search results as a stack of swipeable user cards and turns swipes and button taps into
 * greetings or detail views. The fragment is the view half of a presenter pair: initViews creates
 * the CardListPresenter, initListeners asks it to load the list for the search type, and the
 * presenter hands back a SearchUserAdapter through bindAdapter. A right swipe or the big say-hello
 * button sends a greeting through ApolloApi, while a left swipe or the dislike button only drops
 * the card. Running low on cards asks for another page or a refresh, and a payment event causes
 * one refresh on the next resume.
 */
package com.ellarex.facetoface.ui.homepage;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragment;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.customload.CardSwipeListener;
import com.ellarex.facetoface.customload.SwipeFlingAdapterView;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.SearchUser;
import com.ellarex.facetoface.event.PaySuccessEvent;
import com.ellarex.facetoface.event.SearchEvent;
import com.ellarex.facetoface.params.CallParams;
import com.ellarex.facetoface.params.UserDetailParams;
import com.ellarex.facetoface.ui.detail.UserDetailActivity;
import com.ellarex.facetoface.ui.homepage.contract.CardListContract;
import com.ellarex.facetoface.ui.homepage.presenter.CardListPresenter;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.FragmentArguments;

import org.greenrobot.eventbus.Subscribe;

public class ListFragment2 extends BaseFragment implements View.OnClickListener, SwipeFlingAdapterView.FlingListener, CardListContract.IView {

    /**
     * Created in initViews; initListeners, the retry clicks, the card callbacks and onResume all
     * call it, so initViews must run before any of them.
     */
    private CardListPresenter presenter;
    private boolean isInitialized;
    /**
     * Set by setParams, which casts whatever it receives to CallParams; initListeners reads its
     * type, so it must be set by then or that call throws a NullPointerException.
     */
    private CallParams searchParam;
    private boolean shouldShowNext = true;
    /**
     * Raised by a PaySuccessEvent and cleared in onResume, so a payment finished on another screen
     * causes exactly one refresh when this fragment comes back.
     */
    private boolean hasPaidPending = false;
    @BindView(R.id.list_frament_frame)
    SwipeFlingAdapterView frame;
    @BindView(R.id.list_fragment_item_ll)
    LinearLayout ll_frame_item;
    @BindView(R.id.list_fragment_iv_big_sayhello)
    ImageView iv_big_say_hello;
    @BindView(R.id.list_fragment_item_iv)
    ImageView itemIv;
    @BindView(R.id.list_fragment_iv_big_dislike)
    ImageView iv_big_dislike;
    @BindView(R.id.ll_view)
    LinearLayout listFragmentItemIv;
    Unbinder unbinder;


    /**
     * The parcelable packed into the arguments here is later cast back to CallParams in setParams.
     */
    public static ListFragment2 newInstance(CallParams param) {
        ListFragment2 fragment = new ListFragment2();
        fragment.setArguments(FragmentArguments.createArguments(param));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_fragment2;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected View getRootView() {
        return ll_frame_item;
    }

    @Override
    protected void setParams(Parcelable params) {
        searchParam = (CallParams) params;
    }

    @Override
    protected void initViews() {
        presenter = new CardListPresenter(this);
        isInitialized = true;
        frame.setFlingListener(this);
        // Tapping a card opens that user's detail screen with the id as a string and reports a
        // detail flag for the same id; a null data object does nothing.
        frame.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                SearchUser item = (SearchUser) dataObject;
                if (item != null) {
                    ActivityNavigator.getInstance().startActivityWithParcelable(context, UserDetailActivity.class, new UserDetailParams(String.valueOf(item.getUesrId())));
                    AppUtils.sendDetailFlag(String.valueOf(item.getUesrId()), "6");
                }
            }
        });
    }

    @Override
    protected void initData() {
        iv_big_say_hello.setOnClickListener(this);
        iv_big_dislike.setOnClickListener(this);
    }

    /**
     * Starts the first load for the search type, relying on initViews having already created the
     * presenter.
     */
    @Override
    protected void initListeners() {
        presenter.loadData(searchParam.type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return context;
    }


    @Override
    public void onReceive(String message) {

    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void showErrorRetry(boolean loadingViewHolder, String message) {
        // The retry click first hides the error view and then has the presenter reload from the
        // start.
        super.showError(loadingViewHolder, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showError(false, null, null);
                presenter.refresh();
            }
        });
    }

    @Override
    public void showEmptyRetry(boolean loadingViewHolder, String message) {

        // Same retry flow as showErrorRetry, for the empty state.
        super.showEmpty(loadingViewHolder, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmpty(false, null, null);
                presenter.refresh();
            }
        });
    }

    @Override
    public FragmentManager obtainFragmentManager() {
        return getFragmentManager();
    }

    /**
     * The card frame draws its cards from this adapter and reports swipes back through the fling
     * callbacks below.
     */
    @Override
    public void bindAdapter(SearchUserAdapter mAdapter, int mUserId) {
        frame.setAdapter(mAdapter);
    }

    @Override
    public void onRightCardExited() {

    }

    @Override
    public void onLeftCardExited() {

    }

    @Override
    public void onAdapterEmpty() {

    }

    @Override
    public void hideItemIv() {
        if (listFragmentItemIv != null) {
            listFragmentItemIv.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(SearchEvent event) {

    }

    @Subscribe
    public void onEvent(PaySuccessEvent payEvent) {
        // Only records the payment; the refresh waits for onResume, when the fragment is showing
        // again.
        hasPaidPending = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasPaidPending) {
            // Clearing the flag before refreshing means later resumes don't reload again until
            // another payment event arrives.
            hasPaidPending = false;
            presenter.refresh();
        }
    }

    @Override
    public void onEmpty() {
        // Removes the top item through the presenter, which may still be null if this arrives
        // before initViews.
        if (presenter != null) {
            presenter.removeItem(0);
        }
    }

    @Override
    public void onCardExitedLeft(Object dataObject) {

    }

    @Override
    public void onCardExitedRight(Object dataObject) {
        // A right exit, whether from a finger swipe or from the say-hello button, greets the
        // swiped user; left exits do nothing.
        SearchUser item = (SearchUser) dataObject;
        if (item != null) {
            sayHello(String.valueOf(item.getUesrId()));
        }

    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        // With exactly three cards left the next page is requested; any other count the frame
        // reports makes the presenter reload from scratch instead.
        if (itemsInAdapter == 3) {
            shouldShowNext = false;
            presenter.loadNextPage();
        } else {
            presenter.refresh();
        }
    }

    @Override
    public void onScroll(float alpha) {
        // frame is null once onDestroyView has unbound the views, so late scroll callbacks are
        // skipped.
        if (frame != null) {
            View item = frame.getSelectedView();
            // The sign of the scroll value picks the badge: a positive value sets the say-hello
            // badge to alpha+10 and the dislike badge to 0, a negative value does the reverse; for
            // -0.4 the dislike badge gets 10.4 and say-hello 0.
            if (item != null) {
                ((ImageView) item.findViewById(R.id.list_fragment_item_iv_sayhello)).setAlpha(alpha > 0 ? alpha + 10 : 0);
                ((ImageView) item.findViewById(R.id.list_fragment_item_iv_dislike)).setAlpha(alpha < 0 ? -alpha + 10 : 0);
            }
        }
    }

    private void sayHello(String id) {
        // Both result callbacks are empty, so neither a success nor a network error changes the
        // UI.
        ApolloApi.sayHello(id, new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel result, boolean isNetError) {

            }

            @Override
            public void onStringResult(String s, boolean isNetError) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_fragment_iv_big_sayhello:
                if (frame != null) {
                    // The greeting is sent here, before selectRight animates the card out; the
                    // swipe then calls onCardExitedRight, which sends a greeting again.
                    SearchUser currentItem = (SearchUser) frame.getSelectedItem();
                    if (currentItem != null) {
                        sayHello(String.valueOf(currentItem.getUesrId()));
                    }
                    View item = frame.getSelectedView();
                    if (item != null) {
                        ImageView say_hello = (ImageView) item.findViewById(R.id.list_fragment_item_iv_sayhello);
                        say_hello.setAlpha(1);
                    }
                    // A NullPointerException while reaching the top card's listener is printed and
                    // swallowed, so the tap ends without a swipe instead of crashing.
                    try {
                        CardSwipeListener topcard = frame.getTopCardListener();
                        if (topcard != null) {
                            topcard.swipeRight();
                        }
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case R.id.list_fragment_iv_big_dislike:
                if (frame != null) {
                    View item = frame.getSelectedView();
                    if (item != null) {
                        ImageView dislike_hello = (ImageView) item.findViewById(R.id.list_fragment_item_iv_dislike);
                        dislike_hello.setAlpha(1);
                    }

                    // The dislike path sends no request, matching onCardExitedLeft.
                    try {
                        // As on the say-hello side, a failure reaching the top card ends the tap
                        // without a swipe.
                        CardSwipeListener topcard = frame.getTopCardListener();
                        if (topcard != null) {
                            topcard.swipeLeft();
                        }
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }

                }
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to this fragment's view; the returned Unbinder is kept so
        // onDestroyView can clear them again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields such as frame read null, which the null checks in onScroll
        // and onClick guard against.
        unbinder.unbind();
    }
}
