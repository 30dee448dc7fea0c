/*
 * Collects the profile fields still needed after registration (age, nickname, avatar and city) and
 * submits them through a ProfilePresenter plus a separate location upload. Male and female users
 * take different paths: for male users choosing an age styles and enables the finish button, while
 * for other users a text watcher and the avatar callback re-check the form, and finishing also
 * needs a nickname and an uploaded avatar. On finish the location comes from BaiduLocator when it
 * has a usable fix; otherwise the manual city row is shown, and the city picked there is uploaded
 * on the next tap. ButterKnife fills the view fields in onCreate.
 */
package com.ellarex.facetoface.ui.register;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.c_2;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.base.BaseTopBarActivity;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.common.BaiduLocator;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.LocationInfo;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.dialog.AgeSelectDialog;
import com.ellarex.facetoface.ui.dialog.DialogHelper;
import com.ellarex.facetoface.ui.dialog.ThreeWheelDialog;
import com.ellarex.facetoface.ui.photo.GetPhotoActivity;
import com.ellarex.facetoface.ui.register.contract.LoginContract;
import com.ellarex.facetoface.ui.register.presenter.ProfilePresenter;
import com.ellarex.library.dialog.LoadingDialog;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.ToastUtils;

import java.io.File;

/**
 * Serves as the click listener for its own views and as the LoginContract view, so the presenter
 * reports back through the overridden callbacks further down.
 */
public class CompleteInfoActivity extends BaseTopBarActivity implements View.OnClickListener, LoginContract.LoginView {

    @BindView(R.id.complete_info_iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.complete_info_tv_age)
    TextView tv_age;
    @BindView(R.id.complete_info_btn_finish)
    Button btn_finish;
    @BindView(R.id.complete_info_et_nickname)
    EditText et_nickname;
    @BindView(R.id.complete_info_ll_age)
    LinearLayout ll_age;
    @BindView(R.id.complete_info_tv_location)
    TextView completeInfoTvLocation;
    @BindView(R.id.complete_info_ll_location)
    LinearLayout completeInfoLlLocation;
    @BindView(R.id.complete_info_line)
    View completeInfoLine;
    private boolean initialized = true;
    /**
     * Set only by the manual city picker's confirm; while it is empty, finishing with the city row
     * visible is refused.
     */
    private String cityCode;
    /**
     * Filled by showError once an avatar upload finishes; female users cannot finish while it is
     * empty.
     */
    private String avatarUrl;
    private ProfilePresenter presenter;
    private File avatarFile;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_complete_info;
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {return false;}

    @Override
    protected void handleParams(Parcelable savedState) {}

    @Override
    protected void initViews() {
        // initData calls loadDataJson on this presenter, so it must exist before initData runs.
        presenter = new ProfilePresenter(this);
    }

    @Override
    protected void initListeners() {
        btn_finish.setOnClickListener(this);
        iv_avatar.setOnClickListener(this);
        ll_age.setOnClickListener(this);
        ll_root.setOnClickListener(this);
        completeInfoLlLocation.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter.loadDataJson();
        // Male users only see the stored nickname as a hint and the field is not watched; for
        // others every edit re-runs updateSubmitButton.
        if (UserPreference.isMale()) {
           et_nickname.setHint(UserPreference.getNickname());
        }else {
            et_nickname.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    updateSubmitButton();
                }
            });
        }

    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType netType) {}


    @Override
    protected void onNetworkRestored() { }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this call fills them through the generated binding
        // class.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_root:
                // Tapping the root layout dismisses the soft keyboard, using the tapped view's
                // window token.
                InputMethodManager inputManager =
                        (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(
                        v.getWindowToken(),
                        0);
                break;
            case R.id.complete_info_iv_avatar:
                // The picked file is uploaded at once; the resulting URL arrives later through
                // showError, not in this callback.
                GetPhotoActivity.launchWithFileCallback(context, new GetPhotoActivity.FileCallback() {
                    @Override
                    public void onFileSelected(final File file) {
                        avatarFile = file;
                        presenter.uploadPhoto(file, true);
                    }
                });
                break;
            case R.id.complete_info_ll_age:
                // The age dialog opens on the age already shown, or on "22" when none has been
                // chosen yet.
                if (!TextUtils.isEmpty(tv_age.getText().toString())) {
                    AgeSelectDialog.show2(getSupportFragmentManager(), tv_age.getText().toString(), new AgeSelectDialog.OnAgeSelectedListener() {
                        @Override
                        public void onAgeSelected(String age) {
                            tv_age.setText(age);
                            // For male users an age is the only requirement here, so the button is
                            // styled and enabled right away; others go through updateSubmitButton.
                            if (UserPreference.isMale()) {
                                btn_finish.setBackgroundResource(R.drawable.shape_vip_pay_bg);
                                submit();
                            }else {
                                updateSubmitButton();
                            }

                        }
                    });
                }else {
                    AgeSelectDialog.show2(getSupportFragmentManager(), "22", new AgeSelectDialog.OnAgeSelectedListener() {
                        @Override
                        public void onAgeSelected(String age) {
                            tv_age.setText(age);
                            if (UserPreference.isMale()) {
                              btn_finish.setBackgroundResource(R.drawable.shape_vip_pay_bg);
                              submit();
                            }else {
                                updateSubmitButton();
                            }

                        }
                    });
                }

                break;
            case R.id.complete_info_ll_location:
                // On confirm the first wheel item is kept as cityCode and the second is shown as
                // the city text; the third is ignored.
                DialogHelper.showTwoLocationSelectDialog(getSupportFragmentManager(), context.getString(R.string.select_city),
                        context.getString(R.string.setting_true), context.getString(R.string.cancel),  true, new ThreeWheelDialog.OnWheelConfirmListener() {
                            @Override
                            public void onConfirm(View v, String item, String otherItem, String lastItem) {
                                completeInfoTvLocation.setText(otherItem);
                                cityCode = item;
                            }
                            @Override
                            public void onCancel(View v) {
                            }
                        });
                break;
            case R.id.complete_info_btn_finish:
                // Age is checked first for both genders. Female users then also need a nickname
                // and an uploaded avatar.
                if (TextUtils.isEmpty(tv_age.getText().toString())) {
                    ToastUtils.showToast(context, "请选择你的年龄");
                }else if (UserPreference.isMale()) {
                    // submitLocation shows this row when it finds no usable fix; once it is
                    // visible, the manually picked city is used instead of asking the locator
                    // again.
                    if (completeInfoLlLocation.getVisibility() == View.VISIBLE) {
                        if (!TextUtils.isEmpty(cityCode)) {
                            // Manual picks have no coordinates or country, so those go up as empty
                            // strings; saveProfile runs straight after, without waiting for the
                            // upload's reply.
                            uploadLocation("", "", "", cityCode, completeInfoTvLocation.getText().toString());
                            presenter.saveProfile();
                        }else {
                            ToastUtils.showToast(this,"请选择城市");
                        }
                    }else {
                        submitLocation();
                    }

                }else if (TextUtils.isEmpty(getPassword())) {
                        ToastUtils.showToast(context, "请填写你的昵称");
                    }else if (TextUtils.isEmpty(avatarUrl)) {
                        ToastUtils.showToast(context, "请上传你的头像");
                    }
                    else if (completeInfoLlLocation.getVisibility() == View.VISIBLE) {
                        if (!TextUtils.isEmpty(cityCode)) {
                            uploadLocation("", "", "", cityCode, completeInfoTvLocation.getText().toString());
                                presenter.saveProfile();
                        }else {
                            ToastUtils.showToast(this,"请选择城市");
                        }

                    }else {
                        submitLocation();
                    }
                break;
        }
    }

    /**
     * Uses the locator's cached data only when both objects exist, latitude and longitude are
     * non-zero and o() and n() are non-empty; in that case it uploads and saves the profile.
     * Otherwise it shows the city row and its divider so the user picks a city and taps finish
     * again.
     */
    private void submitLocation() {
        //1.BaseLocation　２．BaiduLocation
        BaiduLocator.BaseLocation baseLocation = BaiduLocator.getInstance(BaseApplication.getAppContext()).getBaseLocation();
        c_2 baiduLocation = BaiduLocator.getInstance(BaseApplication.getAppContext()).getBaiduLocation();
        if (baseLocation != null && baiduLocation != null && baseLocation.latitude != 0 && baseLocation.longitude != 0 && !TextUtils.isEmpty(baiduLocation.o()) && !TextUtils.isEmpty(baiduLocation.n())) {
            // Coordinates become strings by concatenation, so a latitude of 31.23 is sent as
            // "31.23".
            uploadLocation(baseLocation.latitude + "", baseLocation.longitude + "", baiduLocation.p(), baiduLocation.n(), baiduLocation.o());
            presenter.saveProfile();
            Log.e("AAAAA", "百度定位：baseLocation=latitude=" + baseLocation.latitude + "--baseLocation=" + baseLocation.longitude
                    + "=====location=getCity=" + baiduLocation.o() +  "--getProvince=" + baiduLocation.n());
        }else {
            completeInfoLlLocation.setVisibility(View.VISIBLE);
            completeInfoLine.setVisibility(View.VISIBLE);
            ToastUtils.showToast(this,"请选择所在城市");
        }
    }
    /***
     * 上传位置信息
     */
    private void uploadLocation(String lat, String lng, String country,String cityCode,String address) {
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setAddrStr("");
        locationInfo.setProvince(cityCode);
        locationInfo.setCity(address);
        locationInfo.setCityCode("");
        locationInfo.setDistrict("");
        locationInfo.setStreet("");
        locationInfo.setStreetNumber("");
        locationInfo.setLatitude(lat);
        locationInfo.setLongitude(lng);
        // The language is taken from AppUtils' default rather than from the location data.
        locationInfo.setLanguage(AppUtils.getDefaultLanguage());
        locationInfo.setCountry(country);
        ApolloApi.uploadLocation(locationInfo, new ResultListener<BaseModel>() {
            @Override
            public void onStringResult(String result, boolean isNetError) {}
            @Override
            public void onResult(BaseModel result, boolean isNetError) {
                String isSucceed = result.getIsSucceed();
                if (!TextUtils.isEmpty(isSucceed) && isSucceed.equals("1")) {
                    Log.e("AAAAAA","上传位置信息成功");
                }
            }
        });
    }
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onReceive(String message) {

    }

    @Override
    public void hideLoading() {
        // Opens the loading dialog; clearInput is the method that closes it.
        LoadingDialog.show(getSupportFragmentManager());
    }

    @Override
    public void clearInput() {
        LoadingDialog.hide();
    }

    @Override
    public void showLoading() {
        // Delegates to the base class's network-error display.
        super.showNetworkError();
    }

    @Override
    public String getNickName() {
        // Returns the selected age text shown in tv_age.
        return tv_age.getText().toString();
    }

    @Override
    public String getPassword() {
        // Returns the nickname field trimmed, so surrounding spaces never count toward the
        // nickname.
        return et_nickname.getText().toString().trim();
    }

    @Override
    public void showError(String avatarUrl) {
        // Receives the uploaded avatar URL. It marks the avatar with a check icon, keeps the URL
        // for the finish checks and, for non-male users, re-evaluates the button.
        iv_avatar.setImageResource(R.drawable.check_circle_icon);
        this.avatarUrl = avatarUrl;
        if (!UserPreference.isMale()) {
          updateSubmitButton();
        }
    }

    @Override
    public void submit() {
        // Only enables the finish button; nothing is sent from here.
        btn_finish.setEnabled(true);
    }
    /**
     * 更新完成按钮状态
     */
    private void updateSubmitButton() {
            // When the nickname, age or avatarUrl is empty the button is only enabled; when all
            // three are set it also gets the filled background. Either way it ends up enabled, and
            // the finish click re-checks each field. The nickname here is untrimmed, unlike in
            // that check.
            if (TextUtils.isEmpty(et_nickname.getText().toString()) ||
                    TextUtils.isEmpty(tv_age.getText().toString()) ||
                    TextUtils.isEmpty(avatarUrl)) {
                btn_finish.setEnabled(true);
            } else {
                submit();
                btn_finish.setBackgroundResource(R.drawable.shape_vip_pay_bg);
            }

    }

}
