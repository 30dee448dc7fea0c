/*
 * Builds and shows a bottom-anchored dialog where the user picks one of three gifts and attaches a
 * video, then uploads the video, a thumbnail, a caption and the gift id through
 * ApolloApi.askVideoGift. Call loadGiftConfig first. It stores the Context and reads
 * comma-separated gift ids from preferences, and show() returns early unless at least three are
 * present. The video-picker callback fills videoFile, videoText and thumbnailFile, making a
 * thumbnail itself when the picker returns none. The confirm button reads those fields and
 * selectedGiftId.
 */
package com.ellarex.facetoface.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.event.SendPrivateMessageEvent;
import com.ellarex.facetoface.ui.photo.GetVideoActivity;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.util.SharedPrefsUtils;
import com.ellarex.library.util.ToastUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 发起视频提问送礼物
 */
public class SendVideoGiftDialog {

    private Context context;

    /**
     * Gift ids from the "askGiftVideo" preference. Only indexes 0 to 2 are used.
     */
    private String[] gifts;
    /**
     * Starts as gifts[0] and is changed by the tile click handlers.
     */
    private String selectedGiftId;
    private Button sureButton;
    private ImageView addVideoView;

    /**
     * Both files must be non-null before the confirm button will upload.
     */
    private File videoFile;
    /**
     * Either the picker's own thumbnail or one saved from the video in the background, in which
     * case it is only set once the save finishes.
     */
    private File thumbnailFile;

    /**
     * The caption comes from the video picker's callback, not from a field in this dialog.
     */
    private String videoText;

    /**
     * Same parsing as the photo variant. For example, "21,22,23" gives three ids with "21"
     * selected. A missing preference leaves gifts untouched.
     */
    public void loadGiftConfig(Context context) {
        this.context = context;

        String giftVideo = SharedPrefsUtils.getString2(context, "askGiftVideo", "askGiftVideo", null);
        if (giftVideo != null) {
            gifts = giftVideo.split(",");
            selectedGiftId = gifts[0];
        }
    }

    public void show() {
        // Guards the fixed gifts[0] to gifts[2] lookups below against an
        // ArrayIndexOutOfBoundsException.
        if (gifts == null || gifts.length < 3) {
            return;
        }
        // Each show() call creates a new dialog and rebinds addVideoView and sureButton, while the
        // chosen-file fields carry over from earlier calls.
        final Dialog mShareDialog = new Dialog(context, R.style.BottomDialog);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        final View dialogView = inflater.inflate(R.layout.dialog_send_video_gifts, null);
        mShareDialog.setContentView(dialogView);

        final LinearLayout roseLayout = (LinearLayout) dialogView.findViewById(R.id.send_video_ll_rose);
        final LinearLayout kissLayout = (LinearLayout) dialogView.findViewById(R.id.send_video_ll_kiss);
        final LinearLayout bixinLayout = (LinearLayout) dialogView.findViewById(R.id.send_video_ll_bixin);
        ImageView roseImage = (ImageView) dialogView.findViewById(R.id.send_video_iv_rose);
        ImageView kissImage = (ImageView) dialogView.findViewById(R.id.send_video_iv_kiss);
        ImageView bixinImage = (ImageView) dialogView.findViewById(R.id.send_video_iv_bixin);
        addVideoView = (ImageView) dialogView.findViewById(R.id.send_video_iv_add_photo);
        sureButton = (Button) dialogView.findViewById(R.id.send_video_btn_sure);

        ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                .setUrl(AccountDao.getInstance().findPic(gifts[0]).getPicIcon())
                .setPlaceholder(AppUtils.randomPhotoIcon())
                .setError(AppUtils.randomPhotoIcon())
                .setImageView(roseImage)
                .build());

        ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                .setUrl(AccountDao.getInstance().findPic(gifts[1]).getPicIcon())
                .setPlaceholder(AppUtils.randomPhotoIcon())
                .setError(AppUtils.randomPhotoIcon())
                .setImageView(kissImage)
                .build());

        ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                .setUrl(AccountDao.getInstance().findPic(gifts[2]).getPicIcon())
                .setPlaceholder(AppUtils.randomPhotoIcon())
                .setError(AppUtils.randomPhotoIcon())
                .setImageView(bixinImage)
                .build());

        TextView tvNameOne = (TextView) dialogView.findViewById(R.id.tv_name_1);
        TextView tvNameTwo = (TextView) dialogView.findViewById(R.id.tv_name_2);
        TextView tvNameThree = (TextView) dialogView.findViewById(R.id.tv_name_3);

        TextView tvPriceOne = (TextView) dialogView.findViewById(R.id.tv_price_1);
        TextView tvPriceTwo = (TextView) dialogView.findViewById(R.id.tv_price_2);
        TextView tvPriceThree = (TextView) dialogView.findViewById(R.id.tv_price_3);

        // Appending "" makes the price a String, so setText treats it as text rather than choosing
        // an int overload.
        tvPriceOne.setText(AccountDao.getInstance().findPic(gifts[0]).getPicPrice() + "");
        tvPriceTwo.setText(AccountDao.getInstance().findPic(gifts[1]).getPicPrice() + "");
        tvPriceThree.setText(AccountDao.getInstance().findPic(gifts[2]).getPicPrice() + "");

        tvNameOne.setText(AccountDao.getInstance().findPic(gifts[0]).getPicName());
        tvNameTwo.setText(AccountDao.getInstance().findPic(gifts[1]).getPicName());
        tvNameThree.setText(AccountDao.getInstance().findPic(gifts[2]).getPicName());

        // The handlers differ only in index. The tapped tile gets gifts_unselected and the other
        // two get gifts_selected.
        roseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGiftId = gifts[0];
                roseLayout.setBackgroundResource(R.drawable.gifts_unselected);
                kissLayout.setBackgroundResource(R.drawable.gifts_selected);
                bixinLayout.setBackgroundResource(R.drawable.gifts_selected);
            }
        });

        kissLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGiftId = gifts[1];
                roseLayout.setBackgroundResource(R.drawable.gifts_selected);
                kissLayout.setBackgroundResource(R.drawable.gifts_unselected);
                bixinLayout.setBackgroundResource(R.drawable.gifts_selected);
            }
        });

        bixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGiftId = gifts[2];
                roseLayout.setBackgroundResource(R.drawable.gifts_selected);
                kissLayout.setBackgroundResource(R.drawable.gifts_selected);
                bixinLayout.setBackgroundResource(R.drawable.gifts_unselected);
            }
        });

        addVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null videoPath is ignored, so any earlier selection stays.
                GetVideoActivity.launch(context, new GetVideoActivity.VideoCallback() {
                    @Override
                    public void onVideoSelected(String videoPath, String text, String thumbnailPath) {
                        if (videoPath != null) {
                            // With no thumbnail from the picker, one is made from the video. The
                            // frame is grabbed here on the callback's thread, the bitmap is saved
                            // to a file in doInBackground, and the file is shown and stored on the
                            // main thread in onPostExecute.
                            if (TextUtils.isEmpty(thumbnailPath)) {
                                final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                                new AsyncTask<Void, Void, File>() {
                                    @Override
                                    protected File doInBackground(Void... voids) {
                                        return createThumbnail(voids);
                                    }

                                    @Override
                                    protected void onPostExecute(File file) {
                                        showThumbnail(file);
                                    }

                                    protected File createThumbnail(Void... voids) {
                                        return ImageFileUtils.saveBitmap(context, bitmap);
                                    }

                                    protected void showThumbnail(File file) {
                                        Glide.with(context)
                                                .load(file)
                                                .error(AppUtils.randomPhotoIcon())
                                                .placeholder(AppUtils.randomPhotoIcon())
                                                .into(addVideoView);
                                        // Until this runs, thumbnailFile keeps its earlier value.
                                        // On a first pick it is still null, so tapping confirm
                                        // during the save shows the missing-video toast.
                                        thumbnailFile = file;
                                    }
                                }.execute();
                            } else {
                                Glide.with(context)
                                        .load(new File(thumbnailPath))
                                        .error(AppUtils.randomPhotoIcon())
                                        .placeholder(AppUtils.randomPhotoIcon())
                                        .into(addVideoView);
                                thumbnailFile = new File(thumbnailPath);
                            }
                            // The video file and caption are stored right away in both branches,
                            // before any background thumbnail save has finished.
                            videoFile = new File(videoPath);
                            videoText = text;
                        }
                    }
                });
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caption is not checked, so a null or empty videoText is passed to the API as
                // is.
                if (videoFile != null && thumbnailFile != null) {
                    // The progress dialog cannot be cancelled. It is dismissed only from one of
                    // the two result callbacks.
                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage(context.getString(R.string.upload_photo_wait));
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    // onResult closes the gift dialog, posts SendPrivateMessageEvent and shows the
                    // success toast only when the result is non-null; a null result keeps the
                    // dialog open. onStringResult closes it and shows the toast without posting
                    // the event.
                    ApolloApi.askVideoGift(videoText, selectedGiftId, videoFile, thumbnailFile, new ResultListener<BaseModel>() {
                        @Override
                        public void onResult(BaseModel result, boolean isNetError) {
                            progressDialog.dismiss();
                            if (result != null) {
                                mShareDialog.dismiss();
                                EventBus.getDefault().post(new SendPrivateMessageEvent());
                                ToastUtils.showToast(context, context.getString(R.string.dialog_success_ask_gift));
                            }
                        }

                        @Override
                        public void onStringResult(String result, boolean isNetError) {
                            progressDialog.dismiss();
                            mShareDialog.dismiss();
                            ToastUtils.showToast(context, context.getString(R.string.dialog_success_ask_gift));
                        }
                    });
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.upload_you_own_video));
                }
            }
        });

        showBottomDialog(context, mShareDialog, dialogView, Gravity.BOTTOM);
    }

    /**
     * Expects MarginLayoutParams on the inflated view. Example: a 720 px wide screen at density 2
     * gives a width of 720 - 32 = 688 px and a bottom margin of 16 px.
     */
    private static void showBottomDialog(Context context, Dialog mShareDialog, View dialogView, int gravity) {
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        linearParams.width = width - dpToPx(context, 16.0f);
        linearParams.bottomMargin = dpToPx(context, 8.0f);
        dialogView.setLayoutParams(linearParams);

        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.getWindow().setGravity(gravity);
        mShareDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        mShareDialog.show();
    }

    /**
     * Multiplies by the display density and truncates. For example, 8 dp at density 1.5 gives 12
     * px.
     */
    public static int dpToPx(Context context, float dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }
}
