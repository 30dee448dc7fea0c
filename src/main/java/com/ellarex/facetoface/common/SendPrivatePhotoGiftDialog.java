/*
 * Builds and shows a bottom-anchored dialog where the user picks one of three gifts, attaches a
 * photo and types a message, then sends all three through ApolloApi.askPhotoGift. Call
 * loadGiftConfig first. It stores the Context and fills gifts from a comma-separated preference
 * value, and show() returns without doing anything unless at least three ids were loaded. The
 * names, prices and icons of the tiles come from AccountDao.findPic lookups on the first three
 * ids. The photo-picker callback fills photoFile, and the confirm button then reads it together
 * with selectedGiftId and the text field.
 */
package com.ellarex.facetoface.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.event.SendPrivateMessageEvent;
import com.ellarex.facetoface.ui.photo.GetPhotoActivity;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.util.SharedPrefsUtils;
import com.ellarex.library.util.ToastUtils;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class SendPrivatePhotoGiftDialog {

    private Context context;

    /**
     * Gift ids split from the stored preference string. show() only reads indexes 0 to 2, and the
     * array stays null until loadGiftConfig finds a stored value.
     */
    private String[] gifts;
    /**
     * Id sent with the request. It starts as gifts[0] and is replaced whenever a gift tile is
     * tapped.
     */
    private String selectedGiftId;
    private EditText textInput;
    private TextView numberText;
    private ImageView addPhotoView;
    private Button sureButton;
    private LinearLayout dialogLayout;
    /**
     * Set only by the photo-picker callback. While it is null the confirm button refuses to send.
     */
    private File photoFile;

    /**
     * Example: a stored value of "11,12,13" gives gifts {"11","12","13"} and selects "11". If the
     * preference is missing, gifts is left unchanged, so on a fresh instance show() will return
     * early.
     */
    public void loadGiftConfig(Context context) {
        this.context = context;
        String giftPrivatePhoto = SharedPrefsUtils.getString2(context, "askGiftPhoto", "askGiftPhoto", null);
        if (giftPrivatePhoto != null) {
            gifts = giftPrivatePhoto.split(",");
            selectedGiftId = gifts[0];
        }
    }

    public void show() {
        // Fewer than three ids would make the gifts[1] and gifts[2] lookups below throw
        // ArrayIndexOutOfBoundsException.
        if (gifts == null || gifts.length < 3) {
            return;
        }
        // The dialog is a final local so the send callback can dismiss it. Each show() call builds
        // a new dialog and rebinds the view fields to it.
        final Dialog mShareDialog = new Dialog(context, R.style.BottomDialog);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        final View dialogView = inflater.inflate(R.layout.dialog_send_private_photo_gifts, null);
        mShareDialog.setContentView(dialogView);

        final LinearLayout roseLayout = (LinearLayout) dialogView.findViewById(R.id.send_private_photo_ll_rose);
        final LinearLayout kissLayout = (LinearLayout) dialogView.findViewById(R.id.send_private_photo_ll_kiss);
        final LinearLayout bixinLayout = (LinearLayout) dialogView.findViewById(R.id.send_private_photo_ll_bixin);
        ImageView roseImage = (ImageView) dialogView.findViewById(R.id.send_private_photo_iv_rose);
        ImageView kissImage = (ImageView) dialogView.findViewById(R.id.send_private_photo_iv_kiss);
        ImageView bixinImage = (ImageView) dialogView.findViewById(R.id.send_private_photo_iv_bixin);

        final TextView tvNameOne = (TextView) dialogView.findViewById(R.id.tv_name_1);
        final TextView tvNameTwo = (TextView) dialogView.findViewById(R.id.tv_name_2);
        final TextView tvNameThree = (TextView) dialogView.findViewById(R.id.tv_name_3);

        final TextView tvPriceOne = (TextView) dialogView.findViewById(R.id.tv_price_1);
        final TextView tvPriceTwo = (TextView) dialogView.findViewById(R.id.tv_price_2);
        final TextView tvPriceThree = (TextView) dialogView.findViewById(R.id.tv_price_3);

        // Appending "" turns the price into a String, so the text overload of setText is called
        // rather than an int overload.
        tvPriceOne.setText(AccountDao.getInstance().findPic(gifts[0]).getPicPrice() + "");
        tvPriceTwo.setText(AccountDao.getInstance().findPic(gifts[1]).getPicPrice() + "");
        tvPriceThree.setText(AccountDao.getInstance().findPic(gifts[2]).getPicPrice() + "");

        tvNameOne.setText(AccountDao.getInstance().findPic(gifts[0]).getPicName());
        tvNameTwo.setText(AccountDao.getInstance().findPic(gifts[1]).getPicName());
        tvNameThree.setText(AccountDao.getInstance().findPic(gifts[2]).getPicName());

        addPhotoView = (ImageView) dialogView.findViewById(R.id.send_private_photo_iv_add_photo);
        textInput = (EditText) dialogView.findViewById(R.id.send_private_photo_text_input);
        sureButton = (Button) dialogView.findViewById(R.id.send_private_photo_btn_sure);
        numberText = (TextView) dialogView.findViewById(R.id.tv_number);
        dialogLayout = (LinearLayout) dialogView.findViewById(R.id.ll_dialog);

        // Each icon gets a placeholder and an error image from AppUtils.randomPhotoIcon, which may
        // differ between the two calls.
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

        // The three tile handlers differ only in the index they select. The tapped tile gets the
        // gifts_unselected background and the other two get gifts_selected.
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

        addPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker reports back through a callback. A null file is ignored, so an
                // earlier photoFile is kept.
                GetPhotoActivity.launchWithFileCallback(context, new GetPhotoActivity.FileCallback() {
                    @Override
                    public void onFileSelected(File file) {
                        if (file != null) {
                            try {
                                // getCanonicalPath resolves the file to an absolute path, which
                                // the image loader uses to show the chosen photo as a preview in
                                // the add-photo view.
                                String wantCompressPhotoPath = file.getCanonicalPath();
                                ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                                        .setUrl(wantCompressPhotoPath)
                                        .setImageView(addPhotoView)
                                        .build());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // This assignment sits after the try block, so a failure to resolve
                            // the path only skips the preview; the file is still kept for upload.
                            photoFile = file;
                        }
                    }
                });
            }
        });

        // Tapping the dialog's background layout hides the soft keyboard using that view's window
        // token.
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length against 40, for example "hello" shows
                // "5/40". Clearing the field shows "0/40".
                if (TextUtils.isEmpty(s)) {
                    numberText.setText("0/40");
                } else {
                    numberText.setText(s.length() + "/40");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: first the trimmed text must be non-empty, then
                // a photo must be chosen. Each failure shows its own toast and sends nothing.
                if (!TextUtils.isEmpty(textInput.getText().toString().trim())) {
                    if (photoFile != null) {
                        // The trimmed message goes through AppUtils.escapeUnicode before it is
                        // passed to the API.
                        final String saySomething = AppUtils.escapeUnicode(textInput.getText().toString().trim());

                        // The progress dialog cannot be cancelled by back or by an outside touch.
                        // It stays up until one of the two result callbacks dismisses it.
                        final ProgressDialog progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage(context.getString(R.string.upload_photo_wait));
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        // Both callbacks dismiss the progress dialog. onResult closes the gift
                        // dialog, posts SendPrivateMessageEvent and shows the success toast only
                        // for a non-null result; a null result leaves the gift dialog open so the
                        // user can retry. onStringResult closes the dialog and shows the success
                        // toast without posting the event.
                        ApolloApi.askPhotoGift(saySomething, selectedGiftId, photoFile, new ResultListener<BaseModel>() {
                            @Override
                            public void onResult(BaseModel result, boolean isNetError) {
                                progressDialog.dismiss();
                                if (result != null) {
                                    EventBus.getDefault().post(new SendPrivateMessageEvent());
                                    ToastUtils.showToast(context, context.getString(R.string.dialog_success_ask_gift));
                                    mShareDialog.dismiss();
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
                        ToastUtils.showToast(context, context.getString(R.string.upload_you_own_photo));
                    }
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.input_what_you_say));
                }
            }
        });

        showBottomDialog(context, mShareDialog, dialogView, Gravity.BOTTOM);
    }

    /**
     * Assumes the inflated view's layout params are MarginLayoutParams, which setContentView has
     * already assigned. Example: a 1080 px wide screen at density 3 gives a width of 1080 - 48 =
     * 1032 px and a bottom margin of 24 px.
     */
    private static void showBottomDialog(Context context, Dialog mShareDialog, View dialogView, int gravity) {
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        linearParams.width = width - dpToPx(context, 16.0f);
        linearParams.bottomMargin = dpToPx(context, 8.0f);
        dialogView.setLayoutParams(linearParams);

        // A tap outside the window cancels the dialog, which drops any chosen photo and text
        // because the next show() builds a new dialog.
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.getWindow().setGravity(gravity);
        mShareDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        mShareDialog.show();
    }

    /**
     * Converts with the display density and truncates the result toward zero. For example, 16 dp
     * at density 2.625 gives 42 px and 8 dp at 1.5 gives 12 px.
     */
    public static int dpToPx(Context context, float dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }

}
