/*
 * Drives the own-profile album screen: setupAdapter builds a NewAlbumAdapter with a header holding
 * the video thumbnail and duration, and wires taps, drags and the video picker. loadAlbum fetches
 * MyInfo through ApolloApi, fills the adapter and pads it with one blank UserPhoto while it holds
 * fewer than six items. Tapping a blank item uploads a new photo, tapping a filled one replaces
 * it, dragging sends a reorder, and a picked video is uploaded with its thumbnail. setupAdapter
 * must run before loadAlbum or any upload, because their callbacks use the adapter and header
 * views; successful changes post RecordImageEvent on EventBus.
 */
package com.ellarex.facetoface.ui.detail.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.common.ImageFileUtils;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.MyInfo;
import com.ellarex.facetoface.data.model.TUserVideoShow;
import com.ellarex.facetoface.data.model.UpLoadMyPhoto;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.facetoface.data.model.UserDetail;
import com.ellarex.facetoface.data.model.UserPhoto;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.RecordImageEvent;
import com.ellarex.facetoface.ui.detail.contract.ActivityContract;
import com.ellarex.facetoface.ui.detail.adapter.NewAlbumAdapter;
import com.ellarex.facetoface.ui.photo.GetPhotoActivity;
import com.ellarex.facetoface.ui.photo.GetVideoActivity;
import com.ellarex.library.adapter.base.BaseQuickAdapter;
import com.ellarex.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.ellarex.library.adapter.base.listener.OnItemDragListener;
import com.ellarex.library.dialog.LoadingDialog;
import com.ellarex.library.util.ToastUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlbumPresenter {

    private ActivityContract.ActivityView view;
    private Context context;

    /**
     * Created by setupAdapter; the callbacks in loadAlbum, uploadPhoto and replacePhoto use it
     * without a null check.
     */
    private NewAlbumAdapter adapter;
    /**
     * Last photo list from the server, handed to the adapter by loadAlbum.
     */
    private List<UserPhoto> photos;
    /**
     * Drag state: previousPhoto and dragPosition are set when a drag starts, nextPhoto when it
     * ends.
     */
    private UserPhoto previousPhoto;
    private UserPhoto nextPhoto;
    private int dragPosition;
    /**
     * Id of the current video show, taken from the first show in loadAlbum or from an upload
     * response; while it is empty, uploads send "0" instead.
     */
    private String videoId;
    /**
     * Both header views are found in the layout that setupAdapter inflates and are set together
     * there.
     */
    private ImageView videoThumbView;
    private TextView videoTimeView;

    public AlbumPresenter(ActivityContract.ActivityView view) {
        this.view = view;
        this.context = view.getContext();
    }

    /**
     * 设置主页相册适配器
     */
    public void setupAdapter(RecyclerView recyclerView) {
        // Starts with no data; loadAlbum supplies the photos later.
        adapter = new NewAlbumAdapter(null);
        View view = LayoutInflater.from(context).inflate(R.layout.album_add_item, null);
        videoThumbView = (ImageView) view.findViewById(R.id.iv_record);
        videoTimeView = (TextView) view.findViewById(R.id.tv_video_time);
        TextView tvDesc3 = (TextView) view.findViewById(R.id.tv_desc_3);
        // The third description line depends on the stored isMale flag.
        if (UserPreference.isMale()) {
            tvDesc3.setText(context.getString(R.string.album_desc_3_male));
        } else {
            tvDesc3.setText(context.getString(R.string.album_desc_3_female));
        }
        adapter.addHeaderView(view);
        videoThumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetVideoActivity.launch(context, new GetVideoActivity.VideoCallback() {
                    @Override
                    public void onVideoSelected(final String videoPath, final String seconds, String thumb) {
                        // With no thumbnail path from the picker, a frame is taken from the video
                        // on the calling thread, written to a file on a background thread, and
                        // uploaded back on the main thread in onPostExecute.
                        if (TextUtils.isEmpty(thumb)) {
                            final Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, 1);
                            new AsyncTask<Void, Void, File>() {
                                @Override
                                protected File doInBackground(Void... params) {
                                    return saveBitmapToFile(params);
                                }

                                @Override
                                protected void onPostExecute(File file) {
                                    uploadThumbnail(file);
                                }

                                protected File saveBitmapToFile(Void... params) {
                                    return ImageFileUtils.saveBitmapToFile(context, thumbnail);
                                }

                                protected void uploadThumbnail(File thumbnailFile) {
                                    // If saving the bitmap returned null, the upload is dropped
                                    // without any message.
                                    if (thumbnailFile != null) {
                                        String videoId = TextUtils.isEmpty(AlbumPresenter.this.videoId) ? "0" : AlbumPresenter.this.videoId;
                                        uploadVideo(videoId, thumbnailFile, new File(videoPath), seconds);
                                    }
                                }
                            }.execute();
                        } else {
                            String videoId = TextUtils.isEmpty(AlbumPresenter.this.videoId) ? "0" : AlbumPresenter.this.videoId;
                            // A thumbnail path from the picker is uploaded as given, skipping the
                            // bitmap work.
                            uploadVideo(videoId, new File(thumb), new File(videoPath), seconds);
                        }
                    }
                });
            }
        });
        OnItemDragListener listener = new OnItemDragListener() {
            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int form, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // Remember which photo is dragged and where it started, for onItemDragEnd.
                previousPhoto = adapter.getItem(pos);
                dragPosition = pos;
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // nextPhoto becomes the photo that held the drop index before the drag. Example:
                // in [A,B,C,D], dragging A from 0 to 2 gives [B,C,A,D], and pos - 1 = 1 picks C;
                // dragging D from 3 to 1 gives [A,D,B,C], and pos + 1 = 2 picks B.
                if (pos > dragPosition) {
                    nextPhoto = adapter.getItem(pos - 1);
                } else if (pos == dragPosition) {
                    nextPhoto = previousPhoto;
                } else {
                    nextPhoto = adapter.getItem(pos + 1);
                }
                // A reorder is sent only when the photo moved and both it and the displaced photo
                // have a picture URL, so drags involving the blank slot send nothing; the dragged
                // photo is given the displaced photo's sort index.
                if (nextPhoto != previousPhoto && previousPhoto != null && !TextUtils.isEmpty(previousPhoto.getFileUrlMinimum()) && nextPhoto != null && !TextUtils.isEmpty(nextPhoto.getFileUrlMinimum())) {
                    sortPhoto(String.valueOf(previousPhoto.getGuid()), nextPhoto.getSortIndex());
                }
            }
        };
        // ItemDragAndSwipeCallback wraps the adapter so ItemTouchHelper can move its items;
        // enableDragItem hands the helper to the adapter.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.enableDragItem(itemTouchHelper);
        adapter.setOnItemDragListener(listener);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter is read through AlbumPresenter.this because the parameter
                // shadows it; a null or URL-less item is treated as an empty slot.
                UserPhoto photo = AlbumPresenter.this.adapter.getItem(position);
                if (photo == null || TextUtils.isEmpty(photo.getFileUrlMinimum())) {
                    uploadPhoto(position);
                } else {
                    // A filled slot is replaced on the server by its guid, at the same position.
                    replacePhoto(String.valueOf(photo.getGuid()), position);
                }
            }
        });
    }

    /**
     * 排序
     *
     * @param objectId 照片ID
     * @param id       目标位置的排序值
     */
    private void sortPhoto(String objectId, String id) {
        // A result of any content only posts RecordImageEvent; failures are ignored.
        ApolloApi.reorderImages(objectId, id, new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel baseModel, boolean isNetError) {
                EventBus.getDefault().post(new RecordImageEvent());
            }

            @Override
            public void onStringResult(String str, boolean isNetError) {
            }
        });
    }

    /**
     * 上传视频
     *
     * @param videoPath 视频路径
     */
    private void uploadVideo(String videoShowId, final File file, File videoPath, final String second) {
        // showDetail is called before the request and showVideo in both callbacks, so the pair
        // brackets the upload.
        view.showDetail();
        ApolloApi.uploadVideoShow(videoShowId, file, videoPath, second, new ResultListener<TUserVideoShow>() {
            @Override
            public void onResult(TUserVideoShow baseModel, boolean isNetError) {
                view.showVideo();
                ToastUtils.showToast(context, context.getString(R.string.upload_success));
                if (baseModel != null) {
                    // Keeping the returned id makes the next upload send it instead of "0".
                    videoId = baseModel.getId();
                }
                // Pads one-digit seconds: "7" becomes "07" and shows 00:07, while "42" shows
                // 00:42; a non-numeric string makes parseInt throw.
                String min = Integer.parseInt(second) >= 10 ? second : "0" + second;
                videoTimeView.setText("00:" + min);
                if (videoThumbView != null) {
                    // The header shows the local thumbnail file rather than a server URL.
                    Glide.with(context).load(file).into(videoThumbView);
                }
                EventBus.getDefault().post(new RecordImageEvent());
            }

            @Override
            public void onStringResult(String error, boolean isNetError) {
                view.showVideo();
                ToastUtils.showToast(context, context.getString(R.string.upload_fail));
            }
        });
    }

    /**
     * 加载相册
     */
    public void loadAlbum() {
        // As in uploadVideo, showDetail here is matched by showVideo on every result path.
        view.showDetail();
        ApolloApi.loadMyInfo(new ResultListener<MyInfo>() {
            @Override
            public void onResult(MyInfo myInfo, boolean isNetError) {
                if (myInfo != null) {
                    UserDetail detail = myInfo.getUserDetail();
                    if (detail != null) {
                        photos = detail.getUserPhotos();
                        view.showVideo();
                        adapter.setNewData(photos);
                        // Adds one blank UserPhoto as the upload slot whenever fewer than six
                        // items are present: four photos become five items, the last one blank;
                        // six photos get no slot.
                        if (adapter.getData().size() == 0 || adapter.getData().size() < 6) {
                            adapter.addData(new UserPhoto());
                        }
                        UserBase userBase = detail.getUserBase();
                        if (userBase != null) {
                            // The user base from the response is cached through UserPreference.
                            UserPreference.saveUserInfo(userBase);
                        }
                        List<TUserVideoShow> videoShows = detail.getUserVideoShows();
                        if (videoShows != null && videoShows.size() != 0) {
                            if (videoThumbView != null) {
                                // Only the first video show is used, and only when the header
                                // views exist.
                                videoId = videoShows.get(0).getId();
                                // Seconds below ten get a leading zero: 8 shows 00:08, 25 shows
                                // 00:25.
                                videoTimeView.setText("00:" + (videoShows.get(0).getVideoSeconds() < 10 ? "0" : "") + videoShows.get(0).getVideoSeconds());
                                Glide.with(context).load(videoShows.get(0).getThumbnailUrl()).placeholder(AppUtils.randomPhotoIcon()).into(videoThumbView);
                            }
                        }
                    } else {
                        view.showVideo();
                    }
                } else {
                    view.showVideo();
                }
            }

            @Override
            public void onStringResult(String str, boolean isNetError) {
                view.showVideo();
                // isNetError chooses between showAlbum and showError(str).
                if (isNetError) {
                    view.showAlbum();
                } else {
                    view.onReceive(str);
                }
            }
        });
    }

    /**
     * 上传照片
     */
    public void uploadPhoto(final int position) {
        GetPhotoActivity.launchWithFileCallback(context, new GetPhotoActivity.FileCallback() {
            @Override
            public void onFileSelected(File file) {
                if (file != null) {
                    // The loading dialog is hidden again in both callbacks.
                    LoadingDialog.show(view.getFragmentManager());
                    ApolloApi.uploadPhoto(file, false, new ResultListener<UpLoadMyPhoto>() {
                        @Override
                        public void onResult(UpLoadMyPhoto baseModel, boolean isNetError) {
                            LoadingDialog.hide();
                            if (baseModel != null) {
                                UserPhoto photo = baseModel.getUserPhoto();
                                // Keeps the list at six items: with five photos and the blank at
                                // index 5, tapping it removes the blank and inserts the new photo
                                // there; with three photos plus the blank, the photo goes in at 3
                                // and the blank moves to 4.
                                if (adapter.getData().size() == 6) {
                                    adapter.remove(5);
                                }
                                adapter.addData(position, photo);
                                EventBus.getDefault().post(new RecordImageEvent());
                            }
                        }

                        @Override
                        public void onStringResult(String error, boolean isNetError) {
                            LoadingDialog.hide();
                            if (isNetError) {
                                view.showAlbum();
                            } else {
                                view.onReceive(error);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 替换照片
     */
    public void replacePhoto(final String id, final int position) {
        GetPhotoActivity.launchWithFileCallback(context, new GetPhotoActivity.FileCallback() {
            @Override
            public void onFileSelected(File file) {
                if (file != null) {
                    LoadingDialog.show(view.getFragmentManager());
                    // Sends the old photo's guid so the server replaces that photo rather than
                    // adding one.
                    ApolloApi.uploadPhotoWithId(file, false, id, new ResultListener<UpLoadMyPhoto>() {
                        @Override
                        public void onResult(UpLoadMyPhoto baseModel, boolean isNetError) {
                            LoadingDialog.hide();
                            if (baseModel != null) {
                                UserPhoto photo = baseModel.getUserPhoto();
                                // Swaps the item in place, so the list size and the blank slot
                                // stay as they were.
                                adapter.setData(position, photo);
                                EventBus.getDefault().post(new RecordImageEvent());
                            }
                        }

                        @Override
                        public void onStringResult(String error, boolean isNetError) {
                            LoadingDialog.hide();
                            if (isNetError) {
                                view.showAlbum();
                            } else {
                                view.onReceive(error);
                            }
                        }
                    });
                }
            }
        });
    }
}
