/*
 * Reads the locally stored chat users from AccountDao and splits them into the adapter's sections.
 * initAdapter must run before loadUsers, because loadUsers clears and fills the adapter that
 * initAdapter creates. For a non-anchor user, entries are sorted into private and normal lists by
 * extend type. For an anchor, they are sorted into hello and normal lists. refresh and reload drop
 * the held list and rebuild it from the database.
 */
package com.ellarex.facetoface.ui.message.presenter;

import android.content.Context;
import android.util.Log;

import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.data.model.HuanXinUser;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.message.adapter.NewRecyclerAdapter;
import com.ellarex.facetoface.ui.message.contract.NewMessageContract;

import java.util.ArrayList;
import java.util.List;

public class ConversationListPresenter {
    private NewMessageContract.NewMessageView view;
    private NewRecyclerAdapter adapter;
    /**
     * Holds the last list read from AccountDao and is returned by getHxUsers. It is null until
     * loadUsers first runs.
     */
    List<HuanXinUser> hxUsers = null;
    private Context context;

    public ConversationListPresenter(NewMessageContract.NewMessageView view) {
        this.view = view;
        this.context = view.getContext();
    }

    public void initAdapter() {
        adapter = new NewRecyclerAdapter(context,UserPreference.isAnchor());
        view.setAdapter(adapter);
    }



    public void loadUsers() {
        // The adapter is cleared first, so a null or empty database list leaves every section
        // empty instead of keeping the previous users.
        adapter.clearUsers();
        hxUsers = AccountDao.getInstance().listUsers();
        if (hxUsers != null && hxUsers.size() > 0) {
            //这里判断是否是主播展示不用类型
            if(!UserPreference.isAnchor()){



                List<HuanXinUser> priList = new ArrayList<>();

                List<HuanXinUser> normalList = new ArrayList<>();

                for(HuanXinUser user : hxUsers){
                    // This hxId check comes before the extend-type check, so the "10000" entry
                    // stays normal whatever its type. For example, type 3 goes private unless its
                    // hxId is "10000".
                    if (user.getHxId().equals("10000")){

                        normalList.add(user);
                    }
                    else {

                        // Extend types 2, 3 and 4 make an entry private, and any other value keeps
                        // it normal.
                        if (user.getExtendType() == 3 ||
                                user.getExtendType() == 2 ||
                                user.getExtendType() == 4  ){
                            priList.add(user);
                        }
                        else{

                            normalList.add(user);
                        }
                    }
                }
                Log.e("size","prisize" + priList.size()+"normalsize"+ normalList.size());

                adapter.setNormalUsers(normalList);

                adapter.setPrivateUsers(priList);
            }
            else {

                List<HuanXinUser> normalList = new ArrayList<>();

                List<HuanXinUser> helloList = new ArrayList<>();
                for (HuanXinUser user : hxUsers) {
                    // For anchors the "10000" entry is dropped altogether. Extend type 8 goes to
                    // the hello list and every other type to normal.
                    if (!user.getHxId().equals("10000")) {
                        if (user.getExtendType() == 8) {
                            helloList.add(user);
                        } else{

                            normalList.add(user);
                        }
                    }
                }
                Log.e("size","helloListsize"+ helloList.size()+"normalsize"+ normalList.size());


                adapter.setHelloUsers(helloList);

                adapter.setNormalUsers(normalList);
            }

        }

    }

    public void refresh() {
        // The view's load result is reset before the list is rebuilt synchronously.
        view.showLoadResult(false, null);
        reload();
    }

    public void reload() {
        if (hxUsers != null && hxUsers.size() > 0) {
            hxUsers.clear();
            hxUsers = null;
        }
        loadUsers();
    }


    public List<HuanXinUser> getHxUsers() {
        return hxUsers;
    }
}
