/*
 * Drives the profile screen: it fetches remote data through ApolloApi callbacks, caches the
 * results in preference stores, and pushes the values to the EditProfileContractView. initAlbum
 * must run before loadMyInfo, because the info callback writes photos into the adapter that
 * initAlbum creates. loadSwitches sets allPayEnabled, and loadMyInfo reads it to decide whether to
 * change the view's visibility, so the order in which those two responses arrive affects that
 * step. The busy/free toggle compares against the status kept in UserPreference, where "3" is read
 * as busy and "1" is sent for the other state.
 */
package com.ellarex.facetoface.ui.personalcenter.presenter;

import android.text.TextUtils;
import android.view.View;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.params.BigPhotoArgs;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.CheckStatus;
import com.ellarex.facetoface.data.model.HostInfo;
import com.ellarex.facetoface.data.model.MyInfo;
import com.ellarex.facetoface.data.model.Switch;
import com.ellarex.facetoface.data.model.TUserVideoShow;
import com.ellarex.facetoface.data.model.UpLoadMyPhoto;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.facetoface.data.model.UserBean;
import com.ellarex.facetoface.data.model.UserDetail;
import com.ellarex.facetoface.data.model.UserPhoto;
import com.ellarex.facetoface.data.preference.AnchorPreference;
import com.ellarex.facetoface.data.preference.BeanPreference;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.PayPreference;
import com.ellarex.facetoface.data.preference.SwitchPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.detail.adapter.AlbumPhotoAdapter;
import com.ellarex.facetoface.ui.personalcenter.contract.EditProfileContract;
import com.ellarex.facetoface.ui.photo.BigPhotoActivity;
import com.ellarex.library.adapter.MultiTypeRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.util.ActivityNavigator;

import java.io.File;
import java.util.List;


public class ProfilePresenter {
    private EditProfileContract.EditProfileContractView view;
    private AlbumPhotoAdapter albumAdapter;
    /**
     * Starts true, so if loadMyInfo answers before loadSwitches the user-type visibility rule
     * still applies; it becomes false only when the all-pay switch is -1.
     */
    private boolean allPayEnabled = true;

    public ProfilePresenter(EditProfileContract.EditProfileContractView view) {
        this.view = view;
    }

    /**
     * 初始化image集合
     */
    public void initAlbum() {
        // Each call builds a fresh adapter and gives it to the view before wiring the click
        // listener, so photos from loadMyInfo go into whichever adapter was created last.
        albumAdapter = new AlbumPhotoAdapter(AppUtils.getAppContext(), R.layout.album_recyclerview_item, 0);
        view.setPhotoAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(new MultiTypeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, RecyclerViewHolder holder) {
                List<UserPhoto> items = albumAdapter.getItems();
                // A click on an empty album opens nothing; otherwise the tapped position and the
                // URLs of all loaded photos are passed, so the full-size viewer can start at the
                // tapped photo.
                if (items != null && items.size() > 0) {
                    ActivityNavigator.getInstance().startActivityWithParcelable(AppUtils.getAppContext(), BigPhotoActivity.class, new BigPhotoArgs(position,AppUtils.getPhotoUrls(items)));
                }
            }
        });
    }


    /**
     * 获取平台开关状态
     */
    public void loadSwitches() {
        ApolloApi.loadSwitchInfo(new ResultListener<Switch>() {
            @Override
            public void onResult(Switch switchData, boolean isNet) {
                // The data is stored before the null check, so whatever arrives, including null,
                // is handed to SwitchPreference.
                SwitchPreference.saveSwitch(switchData);
                if (switchData != null) {
                    int allpaySwitch = switchData.getAllpaySwitch();
                    // Each switch below is tested only against -1; here -1 dismisses the dialog
                    // and clears allPayEnabled, while any other value, e.g. 0 or 1, sets it back
                    // to true.
                    if (allpaySwitch == -1) {
                        view.dismissDialog();
                        allPayEnabled = false;
                    } else {
                        allPayEnabled = true;
                    }
                    if (switchData.getAllpaySwitch() == -1) {
                        view.dismissDialog();
                    }
                    // Beanpay -1 makes the view editable and any other value makes it read-only;
                    // the same two-way split drives setLoading for the VIP switch and the stored
                    // gift flag below.
                    if (switchData.getBeanpaySwitch() == -1) {
                        view.setEditable(true);
                    } else {
                        view.setEditable(false);
                    }


                    if (switchData.getVippaySwitch() == -1) {
                        view.setLoading(true);
                    } else {
                        view.setLoading(false);
                    }


                    // The wallet switch has no else branch, so a value other than -1 leaves the
                    // view as it was.
                    if (switchData.getWalletSwitch() == -1) {
                        view.showEmpty();
                    }
                    if (switchData.getGiftSwitch() == -1) {
                        UserPreference.setGiftSwitch(true);
                    } else {
                        UserPreference.setGiftSwitch(false);
                    }
                }
            }

            @Override
            public void onStringResult(String result, boolean isNet) {
            }
        });

    }

    /**
     * 获取个人资料
     */
    public void loadMyInfo() {
        ApolloApi.loadMyInfo(new ResultListener<MyInfo>() {

            @Override
            public void onResult(MyInfo myInfo, boolean isNet) {
                if (myInfo != null) {
                    UserDetail userDetail = myInfo.getUserDetail();
                    // userDetail may be null here; the fields below are then read as null.
                    String vipDays = userDetail != null ? userDetail.getVipDays() : null;
                    List<UserPhoto> photos = userDetail != null ? userDetail.getUserPhotos() : null;
                    // The album is replaced only when the list is non-empty, so an empty or
                    // missing list keeps the photos already shown; albumAdapter must already exist
                    // from initAlbum.
                    if (photos != null && photos.size() > 0) {
                        albumAdapter.setItems(photos);
                        view.refreshView();
                    }
                    // vipDays is parsed as a decimal integer, e.g. "15" shows 15, while null or
                    // empty shows 0; a non-numeric string makes Integer.parseInt throw
                    // NumberFormatException inside this callback.
                    if (!TextUtils.isEmpty(vipDays)) {
                        int length = vipDays.length();
                        if (length > 0) {
                            int value = Integer.parseInt(vipDays);
                            view.showCount(value);
                        } else {
                            view.showCount(0);
                        }
                    } else {
                        view.showCount(0);
                    }


                    if (userDetail != null) {
                        UserBean userBean = userDetail.getUserBean();
                        if (userBean != null) {
                            BeanPreference.saveUserBean(userBean);
                            view.showDialog("100", "0");

                            //保存钻石数量
                            PayPreference.saveDionmadsNum(userBean.getCounts());
                        }
                        UserBase userBase = userDetail.getUserBase();
                        if (userBase != null) {
                            // The numeric icon status and account are turned into text with
                            // String.valueOf before reaching the view.
                            view.showNameValue(userBase.getIconUrlMininum(), String.valueOf(userBase.getIconStatus()));
                            view.showMessage(userBase.getNickName());
                            view.showTitle(String.valueOf(userBase.getAccount()));
                            UserPreference.saveUserInfo(userBase);

                            int userType = userBase.getUserType();
                            // When all-pay is disabled the visibility is left unchanged; otherwise
                            // userType 0 hides the element and any other type shows it.
                            if (allPayEnabled) {
                                if (userType == 0) {
                                    view.setVisible(false);
                                } else {
                                    view.setVisible(true);
                                }
                            }
                        }
                        HostInfo hostInfo = userDetail.getHostInfo();
                        if (hostInfo != null) {
                            AnchorPreference.saveHostInfo(hostInfo);
                            view.showHint(String.valueOf(hostInfo.getMonthlyIncome()));
                            view.showWarning(String.valueOf(hostInfo.getIncomeBalance()));
                            view.showItem(String.valueOf((int) hostInfo.getPrice()), hostInfo.getAudioPrice());
                            // This second showCount call comes after the VIP-day count above, so
                            // when host info is present the last value the view receives is the
                            // cash balance.
                            view.showCount(hostInfo.getBalanceCash());
                        }


                        //处理视频秀
                        List<TUserVideoShow> userVideoShows = userDetail.getUserVideoShows();
                        // Only the first video show is read, and only a non-empty URL is stored,
                        // so an empty list or a blank URL keeps any value stored earlier.
                        if (userVideoShows != null && userVideoShows.size() > 0) {
                            TUserVideoShow userVideoShow = userVideoShows.get(0);
                            if (userVideoShow != null) {
                                String videoUrl = userVideoShow.getVideoUrl();
                                if (!TextUtils.isEmpty(videoUrl)) {
                                    UserPreference.setUserVideo(videoUrl);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onStringResult(String result, boolean isNet) {
            }
        });
    }

    /**
     * 获取审核状态
     */
    public void loadCheckStatus() {
        ApolloApi.loadApplyStatus(new ResultListener<CheckStatus>() {

            @Override
            public void onResult(CheckStatus model, boolean isNet) {
                if (model != null) {
                    // Audit and show status go straight to setRange; errors that arrive through
                    // onStringResult are ignored.
                    view.setRange(model.getAuditStatus(), model.getShowStatus());
                }
            }

            @Override
            public void onStringResult(String result, boolean isNet) {

            }
        });
    }


    /**
     * 获取全部配置数据
     */
    public void loadDataJson() {
        ApolloApi.initApp(new ResultListener<String>() {
            @Override
            public void onResult(String jsonData, boolean isNet) {
                // The configuration JSON is cached as a raw string; a null response leaves the
                // earlier cache in place.
                if (jsonData != null) {
                    DataPreference.saveDataJson(jsonData);
                }
            }

            @Override
            public void onStringResult(String result, boolean isNet) {

            }
        });
    }


    public void uploadPhoto(File file, boolean isDefault) {
        // The view is reset before the request starts, and both result paths call finishPage
        // first.
        view.resetForm();
        ApolloApi.uploadPhoto(file, isDefault, new ResultListener<UpLoadMyPhoto>() {
            @Override
            public void onResult(UpLoadMyPhoto upLoadMyPhoto, boolean isNet) {
                view.finishPage();
                if (upLoadMyPhoto != null) {
                    UserPhoto userPhoto = upLoadMyPhoto.getUserPhoto();
                    if (userPhoto != null) {
                        String fileUrlMiddle = userPhoto.getFileUrlMiddle();
                        String url = userPhoto.getFileUrl();
                        String fileUrlMinimum = userPhoto.getFileUrlMinimum();
                        // Local images are updated only when a middle-size URL is present; the
                        // original and small URLs are stored with it even if they are empty.
                        if (!TextUtils.isEmpty(fileUrlMiddle)) {
                            //更新本地保存的值。
                            UserPreference.setOriginalImage(url);
                            UserPreference.setMiddleImage(fileUrlMiddle);
                            UserPreference.setSmallImage(fileUrlMinimum);
                            //ui
                            view.showNameValue(userPhoto.getFileUrlMinimum(), userPhoto.getStatus());
                        }
                    }
                }
                // The picture-check message is shown after every successful callback, including
                // one whose body holds no photo.
                view.onReceive(AppUtils.getAppContext().getString(R.string.person_picture_check));
            }

            @Override
            public void onStringResult(String result, boolean isNet) {
                view.finishPage();
                // On failure the server's text is passed to the view unchanged.
                view.onReceive(result);
            }
        });
    }

    /**
     * 忙碌、空闲切换
     */
    public void toggleStatus(final boolean isChecked) {
        boolean current = "3".equals(UserPreference.getStatus());
        // No request is sent when the wanted state already matches storage, e.g. isChecked true
        // while the status is "3"; otherwise "3" or "1" is sent and saved only in onResult, so a
        // failed request leaves the stored status as it was.
        if (isChecked && current) {

        } else if (!isChecked && !current) {

        } else {
            ApolloApi.modifyUserStatus(isChecked ? "3" : "1", new ResultListener<BaseModel>() {
                @Override
                public void onResult(BaseModel model, boolean isNet) {
                    UserPreference.setStatus(isChecked ? "3" : "1");
                }

                @Override
                public void onStringResult(String result, boolean isNet) {

                }
            });

        }
    }

    /**
     * 刷新忙碌和空闲的ui
     */
    public void refreshStatusView() {
            // Any status other than "3", including null, is shown as not busy.
            String status = UserPreference.getStatus();
            boolean isBusy =  "3".equals(status);
            view.setChecked(isBusy);

    }

}
