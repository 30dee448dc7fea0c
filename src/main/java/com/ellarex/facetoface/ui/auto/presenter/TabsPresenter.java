/*
 * Builds the two tabs of the auto-reply screen and reports how many replies of each type the host
 * has. setupTabs pairs an AutoReplyFragment and an AutonomousHelloFragment with their titles in a
 * HomepageAdapter and gives the adapter to the view's pager. loadCounts fetches the same
 * auto-reply data the list presenters use and passes the sizes of both lists to updateAddButton.
 */
package com.ellarex.facetoface.ui.auto.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.HostAutoReplyBean;
import com.ellarex.facetoface.ui.auto.contract.AutoReplyContract;
import com.ellarex.facetoface.ui.auto.fragment.AutoReplyFragment;
import com.ellarex.facetoface.ui.auto.fragment.AutonomousHelloFragment;
import com.ellarex.facetoface.ui.homepage.HomepageAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabsPresenter {
    private static final String TAG = TabsPresenter.class.getSimpleName();
    private AutoReplyContract.AutoReplyView view;
    private Context context;

    public TabsPresenter(AutoReplyContract.AutoReplyView view) {
        this.view = view;
        context = view.getContext();
    }

    //台词数量
    public void loadCounts() {
        ApolloApi.loadAutoReply(new ResultListener<HostAutoReplyBean>() {
            @Override
            public void onResult(HostAutoReplyBean data, boolean isNetError) {
                if (data != null) {
                    // Passes the type1 count, then the type2 count. A null result makes no call,
                    // so the button keeps its previous state.
                    view.updateAddButton(data.getType1Reply().size(), data.getType2Reply().size());
                }
            }

            @Override
            public void onStringResult(String result, boolean isNetError) {
                 // A string result sets both counts to 0, whether or not it came from a network
                 // error.
                 view.updateAddButton(0, 0);
            }
        });
    }

    // setup tabs
    public void setupTabs() {
        final HomepageAdapter adapter = new HomepageAdapter(view.fragmentManager());
        List<Fragment> fragments = new ArrayList<>();
        // Titles match fragments by index, so the order here must match the order in which
        // fragments are added below.
        List<String> titles = Arrays.asList(context.getString(R.string.auto_type), context.getString(R.string.hello_type));
        fragments.add(new AutoReplyFragment());
        fragments.add(new AutonomousHelloFragment());
        adapter.setData(fragments, titles);
        view.setPagerAdapter(adapter);
    }
}
