/*
 * Carries out the settings screen's actions for a SettingContract.SettingView. It reads and
 * changes the stored user status behind a switch, measures and clears caches, hands the version
 * name to the view, sends feedback and logs the user out. Results go back through the view's
 * methods, and server replies change local preferences only inside their callbacks. The Context is
 * taken from the view once, in the constructor, so the view must be able to supply it by then.
 */
package com.ellarex.facetoface.ui.setting;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AgoraCallManager;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.AdviceEvent;
import com.ellarex.facetoface.event.FinishEvent;
import com.ellarex.facetoface.ui.login.LoginActivity;
import com.ellarex.library.dialog.DialogClickListener;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.library.util.CacheUtils;
import com.ellarex.library.util.NotificationHelper;

import org.greenrobot.eventbus.EventBus;

public class SettingPresenter {

    private SettingContract.SettingView view;

    private Context context;

    public SettingPresenter(SettingContract.SettingView view) {
        this.view = view;
        this.context = view.getContext();
    }

    public void refreshSwitch() {
        // The switch is on only when the stored status equals "3"; any other value, including
        // null, leaves it off.
        view.setSwitchChecked("3".equals(UserPreference.getStatus()));
    }

    /**
     * Skips the request when the stored status already matches, that is enable=true with status
     * "3", or enable=false with any status other than "3". Otherwise, for example with enable=true
     * and status "1", it sends "3" and stores "3" only inside onResult.
     */
    public void updateStatus(final boolean enable) {
        if(enable && "3".equals(UserPreference.getStatus()) ||
                !enable && !"3".equals(UserPreference.getStatus())) {
            return;
        }

        ApolloApi.modifyUserStatus(enable ? "3" : "1", new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel result, boolean fromCache) {
                UserPreference.setStatus(enable ? "3" : "1");
            }

            @Override
            public void onStringResult(String result, boolean fromCache) {}
        });
    }

    public void loadCacheSize() {
        view.showCacheSize(CacheUtils.getTotalCacheSize(context));
    }

    public void clearCache() {
        String content = context.getString(R.string.setting_clear_cache_tip);

        // Nothing is cleared until the user confirms; the negative button does nothing.
        view.showConfirmDialog(content, new DialogClickListener() {
            @Override
            public void onNegativeClick(View v) {
                // No-op
            }

            @Override
            public void onPositiveClick(View v) {
                clearAndUpdateCacheSize();
            }
        });
    }

    public void loadVersionName() {
        String versionName = AppUtils.getVersionName(context);

        view.openWebPage(versionName);
    }

    /**
     * 退出登录
     */
    public void logout() {
        // The login screen is opened first. Then notifications, the call session and the chat
        // session are ended, and FinishEvent is posted so subscribed screens can close. Saved data
        // and the register flag are reset before the server is told.
        ActivityNavigator.getInstance().startActivityAndFinish(context, LoginActivity.class);

        NotificationHelper.getInstance(context).cancelAll();

        AgoraCallManager.getInstance().logout();

        HyphenateHelper.getInstance().logout2();

        EventBus.getDefault().post(new FinishEvent());

        DataPreference.saveYeJiaoJsonData(null);
        UserPreference.setRegisterSign(false);

        requestLogout();
    }

    /**
     * 上报意见
     */
    public void sendAdvice(String advice, String contact) {
        // Both the advice text and the contact must be non-empty; otherwise a toast asks for
        // content and no request is sent.
        if(TextUtils.isEmpty(advice) || TextUtils.isEmpty(contact)) {
            Toast.makeText(context, context.getString(R.string.not_null_content), Toast.LENGTH_SHORT).show();
            return;
        }
        ApolloApi.searchByContact(advice, contact, new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel result, boolean fromCache) {
                Toast.makeText(context, context.getString(R.string.advice_send_success), Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new AdviceEvent());
            }

            @Override
            public void onStringResult(String result, boolean fromCache) {

            }
        });
    }

    /**
     * 发送请求，不处理结果
     */
    public static void requestLogout() {
        // Static, so it can run without a presenter; both callbacks ignore the reply.
        ApolloApi.switchAccount(new ResultListener<BaseModel>() {

            @Override
            public void onResult(BaseModel result, boolean fromCache) {}

            @Override
            public void onStringResult(String result, boolean fromCache) {

            }
        });
    }

    private void clearAndUpdateCacheSize() {
        CacheUtils.clearAllCache(context);

        // post to exec in child thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The image loader's disk cache is cleared off the calling thread, and nothing
                // waits for this to finish.
                ImageLoader.getInstance().clearDiskCache(context);
            }
        }).start();

        // post to exec in main thread
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Handler() is bound to the looper of the thread that created it, so this block
                // runs there after the current message.
                ImageLoader.getInstance().clearMemoryCache(context);

                // The size is set to a fixed text rather than measured again, without waiting for
                // the disk-clearing thread.
                view.showCacheSize("0.0B");

                view.onReceive(context.getString(R.string.setting_clear_cache_finish));
            }
        });
    }
}
