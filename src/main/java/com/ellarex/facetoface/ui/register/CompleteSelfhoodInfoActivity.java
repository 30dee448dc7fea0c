/*
 * Lets a user pick profile tags on one of two panels, chosen by the stored gender flag from
 * UserPreference. initData fills either ten tappable text tags or three radio groups with tag
 * strings from DataPreference. initListeners then sends taps to onClick and radio changes to
 * onCheckedChanged2. Text-tag taps go through toggleTag, which keeps selectedTags in click order.
 * The finish button either passes their texts to TagPresenter and opens MainActivity, or calls
 * saveTags while the three radio picks are exposed through the ProfileView getters.
 */
package com.ellarex.facetoface.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseTopBarActivity;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.customload.MutilRadioGroup;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.register.contract.ProfileContract;
import com.ellarex.facetoface.ui.register.presenter.TagPresenter;
import com.ellarex.library.image.CropCircleTransformation;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.net.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class CompleteSelfhoodInfoActivity extends BaseTopBarActivity implements View.OnClickListener, MutilRadioGroup.OnRadioCheckedListener,ProfileContract.ProfileView {


	@BindView(R.id.activity_complete_selfhood_info_rl_male)
	RelativeLayout rl_male;
	@BindView(R.id.complete_selfhood_info_tv_right0)
	TextView tv_right0;
	@BindView(R.id.complete_selfhood_info_tv_right1)
	TextView tv_right1;
	@BindView(R.id.complete_selfhood_info_tv_right2)
	TextView tv_right2;
	@BindView(R.id.complete_selfhood_info_tv_right3)
	TextView tv_right3;
	@BindView(R.id.complete_selfhood_info_tv_right4)
	TextView tv_right4;
	@BindView(R.id.complete_selfhood_info_tv_left0)
	TextView tv_left0;
	@BindView(R.id.complete_selfhood_info_tv_left1)
	TextView tv_left1;
	@BindView(R.id.complete_selfhood_info_tv_left2)
	TextView tv_left2;
	@BindView(R.id.complete_selfhood_info_tv_left3)
	TextView tv_left3;
	@BindView(R.id.complete_selfhood_info_tv_left4)
	TextView tv_left4;
	@BindView(R.id.activity_complete_selfhood_info_iv_avator)
	ImageView iv_avator;
	@BindView(R.id.activity_complete_selfhood_info_ll_female)
	LinearLayout ll_female;
	@BindView(R.id.activity_comeplete_selfhood_info_rg1)
	MutilRadioGroup rg1;
	@BindView(R.id.activity_comeplete_selfhood_info_rg2)
	MutilRadioGroup rg2;
	@BindView(R.id.activity_comeplete_selfhood_info_rg3)
	MutilRadioGroup rg3;
	@BindView(R.id.complete_info_first_rb0)
	RadioButton rb_first_rb0;
	@BindView(R.id.complete_info_first_rb1)
	RadioButton rb_first_rb1;
	@BindView(R.id.complete_info_first_rb2)
	RadioButton rb_first_rb2;
	@BindView(R.id.complete_info_first_rb3)
	RadioButton rb_first_rb3;
	@BindView(R.id.complete_info_first_rb4)
	RadioButton rb_first_rb4;
	@BindView(R.id.complete_info_first_rb5)
	RadioButton rb_first_rb5;
	@BindView(R.id.complete_info_first_rb6)
	RadioButton rb_first_rb6;
	@BindView(R.id.complete_info_first_rb7)
	RadioButton rb_first_rb7;
	@BindView(R.id.complete_info_second_rb0)
	RadioButton rb_second_rb0;
	@BindView(R.id.complete_info_second_rb1)
	RadioButton rb_second_rb1;
	@BindView(R.id.complete_info_second_rb2)
	RadioButton rb_second_rb2;
	@BindView(R.id.complete_info_second_rb3)
	RadioButton rb_second_rb3;
	@BindView(R.id.complete_info_third_rb0)
	RadioButton rb_third_rb0;
	@BindView(R.id.complete_info_third_rb1)
	RadioButton rb_third_rb1;
	@BindView(R.id.complete_info_third_rb2)
	RadioButton rb_third_rb2;
	@BindView(R.id.complete_info_third_rb3)
	RadioButton rb_third_rb3;
	@BindView(R.id.complete_info_third_rb4)
	RadioButton rb_third_rb4;
	@BindView(R.id.complete_info_third_rb5)
	RadioButton rb_third_rb5;
	@BindView(R.id.complete_info_third_rb6)
	RadioButton rb_third_rb6;
	@BindView(R.id.complete_info_third_rb7)
	RadioButton rb_third_rb7;

	@BindView(R.id.complete_selfhood_info_btn_finish)
	Button btn_finish;
	/**
	 * Tag views picked on the male panel, in click order, which becomes the argument order for
	 * saveTagSelection; toggleTag keeps the size between 0 and 3.
	 */
	private List<TextView> selectedTags = new ArrayList<>();
	private TagPresenter presenter;


	/**
	 * One pick per radio group: the text of the last checked button, or null until that group
	 * reports a check.
	 */
	private String selectedFirst;
	private String selectedSecond;
	private String selectedThird;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_complete_selfhood_info_layout;
	}

	@Override
	protected boolean isEventBusEnabled() {
		return false;
	}

	@Override
	protected String getTitleText() {
		return null;
	}

	@Override
	protected boolean needsStatusBar() {
		return false;
	}

	@Override
	protected void handleParams(Parcelable savedInstanceState) {

	}

	@Override
	protected void initData() {
		// The presenter gets this activity as its view, and onClick depends on it being set here.
		presenter=new TagPresenter(this);
		ImageLoader.getInstance().load(this, new ImageOptions.Builder()
				.setUrl(UserPreference.getMiddleImage()).setTransformation(new CropCircleTransformation(context))
				.setPlaceholder(AppUtils.randomCircleIcon())
				.setError(AppUtils.randomCircleIcon()).setImageView(iv_avator).build());


		// Tag i goes to textViews[i], so tags 0 to 4 land on left0, left1, left4, left3, left2 and
		// tags 5 to 9 on right0 to right4; for example, the tag at index 2 shows on tv_left4.
		TextView[] textViews={tv_left0,tv_left1,tv_left4,tv_left3,tv_left2,tv_right0,tv_right1,tv_right2,tv_right3,tv_right4};

		// Holds 19 buttons in order: eight first-group, four second-group and seven third-group
		// ending at rb_third_rb6; for example, tag index 12 lands on rb_third_rb0.
		RadioButton[] radioButtons={rb_first_rb0,rb_first_rb1,rb_first_rb2,rb_first_rb3,rb_first_rb4,rb_first_rb5,rb_first_rb6,rb_first_rb7,

				rb_second_rb0,rb_second_rb1,rb_second_rb2,rb_second_rb3,

				rb_third_rb0,rb_third_rb1,rb_third_rb2,rb_third_rb3,rb_third_rb4,rb_third_rb5,rb_third_rb6 };


		if(UserPreference.isMale()){
			rl_male.setVisibility(View.VISIBLE);
			ll_female.setVisibility(View.GONE);

			List<String> tags= DataPreference.getManUserTagValue();
			if (textViews != null && textViews.length>0) {
				// size is the surplus of tags over the ten views; with 12 tags size is 2, so all
				// ten views are filled from indices 0 to 9 and the extra tags are not shown.
				int size=tags.size()-textViews.length;
				if(size==0||size>0){
					for (int i = 0; i < textViews.length; i++) {
						if(tags!=null&&tags.size()>0){
							textViews[i].setText(tags.get(i));
						}
					}
				}else if(size<0){
					// fewer tags than views: fill only as many as there are tags
					for (int i = 0; i < textViews.length+size; i++) {
						// Here textViews.length+size equals tags.size(); with 7 tags size is -3,
						// so the loop fills indices 0 to 6, and tv_right2, tv_right3 and tv_right4
						// keep their layout text.
						if(tags!=null&&tags.size()>0){
							textViews[i].setText(tags.get(i));
						}
					}
				}

			}
		}else{

			List<String> tages=DataPreference.getWomanUserTagValue();
			ll_female.setVisibility(View.VISIBLE);
			rl_male.setVisibility(View.GONE);
			// Same surplus rule against 19 buttons; with 30 tags size is 11, and buttons 0 to 18
			// take tags 0 to 18.
			int size=DataPreference.getWomanUserTagValue().size()-radioButtons.length;
			if(size==0||size>0){
				for (int i = 0; i < radioButtons.length; i++) {
					if(tages!=null&&tages.size()>0){
						radioButtons[i].setText(tages.get(i));
					}
				}
			}else if(size<0){
				// With 12 tags size is -7, so the loop runs to 11: all first-group and
				// second-group buttons get tags and the third group keeps its layout text.
				for (int i = 0; i < radioButtons.length+size; i++) {
					if(tages!=null&&tages.size()>0){
						radioButtons[i].setText(tages.get(i));
					}
				}
			}
		}


	}

	@Override
	protected void initListeners() {
		// Listeners are registered for both panels whatever the gender, but the panel set to GONE
		// in initData receives no touches.
		btn_finish.setOnClickListener(this);
		tv_right0.setOnClickListener(this);
		tv_right1.setOnClickListener(this);
		tv_right2.setOnClickListener(this);
		tv_right3.setOnClickListener(this);
		tv_right4.setOnClickListener(this);
		tv_left0.setOnClickListener(this);
		tv_left1.setOnClickListener(this);
		tv_left2.setOnClickListener(this);
		tv_left3.setOnClickListener(this);
		tv_left4.setOnClickListener(this);
		rg1.setOnCheckedChangeListener(this);
		rg2.setOnCheckedChangeListener(this);
		rg3.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void onNetworkChanged(NetUtil.NetType netType) {

	}

	@Override
	protected void onNetworkRestored() {

	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id; left tags pass side 1 and right tags side 2, which only chooses
		// the drawable set in toggleTag.
		switch (v.getId()) {
			//左边 Tag
			case R.id.complete_selfhood_info_tv_left1:
				toggleTag(tv_left1, 1);
				break;
			case R.id.complete_selfhood_info_tv_left0:
				toggleTag(tv_left0, 1);
				break;
			case R.id.complete_selfhood_info_tv_left2:
			    toggleTag(tv_left2, 1);
				break;
			case R.id.complete_selfhood_info_tv_left3:
				toggleTag(tv_left3, 1);
				break;
			case R.id.complete_selfhood_info_tv_left4:
				toggleTag(tv_left4, 1);
				break;

			case R.id.complete_selfhood_info_tv_right0:
				toggleTag(tv_right0, 2);
				break;
			case R.id.complete_selfhood_info_tv_right2:
				toggleTag(tv_right2, 2);
				break;
			case R.id.complete_selfhood_info_tv_right1:
				toggleTag(tv_right1, 2);
				break;
			case R.id.complete_selfhood_info_tv_right3:
				toggleTag(tv_right3, 2);
				break;
			case R.id.complete_selfhood_info_tv_right4:
				toggleTag(tv_right4, 2);
				break;
			case R.id.complete_selfhood_info_btn_finish:
				// Gender is read again here, so this branch matches the panel shown by initData as
				// long as the flag has not changed in between; the female path only calls saveTags
				// and does not move to another screen.
				if(UserPreference.isMale()){
					//男

				if(selectedTags.size()<=3){
					// Texts are passed in click order, with unused slots as null; picking right3
					// then left0 gives saveTagSelection(right3 text, left0 text, null). With no
					// tags picked, none of these calls runs, yet the screen still moves on to
					// MainActivity.
					if(selectedTags.size()==1){
						presenter.saveTagSelection(selectedTags.get(0).getText().toString(),null,null);
					}else if(selectedTags.size()==2){
						presenter.saveTagSelection(selectedTags.get(0).getText().toString(),selectedTags.get(1).getText().toString(),null);
					}else if(selectedTags.size()==3){
						presenter.saveTagSelection(selectedTags.get(0).getText().toString(),selectedTags.get(1).getText().toString(),selectedTags.get(2).getText().toString());
					}

					Intent intent = new Intent(context, MainActivity.class);
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(this, "请选择1~3个标签", Toast.LENGTH_SHORT).show();
				}
			}else{

					//女
					presenter.saveTags();

				}

				break;
		}

	}

	/**
	 * 选中/反选某个Tag
	 */
	private void toggleTag(TextView textView, int side) {
		// With 0 to 2 picked, a tap toggles the view freely; at 3, only a picked view can be
		// removed. So the list never grows past three.
		if (selectedTags != null) {
			if(selectedTags.size()<=2){
				if (selectedTags.contains(textView)) {
					// 已经选择过,反选
					selectedTags.remove(textView);
					// Deselecting restores the plain drawable of the same side; any side other
					// than 1 uses the right-hand set.
					if (side == 1) {
						// 左边
						textView.setBackgroundResource(R.drawable.complete_info_polygon_left_icon);
					} else {
						// 右边
						textView.setBackgroundResource(R.drawable.complete_info_polygon_right_icon);
					}


				} else {
					// 没有选择过，选中
					selectedTags.add(textView);
					// The blue drawable is the only visible sign of selection, so it must change
					// together with the list entry.
					if (side == 1) {
						// 左边
						textView.setBackgroundResource(R.drawable.complete_info_polygon_left_blue_icon);
					} else {
						// 右边
						textView.setBackgroundResource(R.drawable.complete_info_polygon_right_blue_icon);
					}


				}
			}else{
                if (selectedTags != null&& selectedTags.size() > 0) {
	              // At three picks, tapping an unpicked view leaves the list unchanged and only
	              // shows the limit toast.
	              if (selectedTags.size() == 3) {
	                     if (selectedTags.contains(textView)) {
		                   selectedTags.remove(textView);
			                    if (side == 1) {
				                   textView.setBackgroundResource(R.drawable.complete_info_polygon_left_icon);
			              } else {
				             // 右边
				             textView.setBackgroundResource(R.drawable.complete_info_polygon_right_icon);
                          }
		                } else {
			                Toast.makeText(this, "最多只能选择三个标签", Toast.LENGTH_SHORT).show();
		                }

	               }
                 }
			}
		}
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void onReceive(String temp) {

	}

	@Override
	public void onCheckedChanged2(MutilRadioGroup group, int checkId) {
		// Each id writes its button's text into the field of its own group, and a later check in
		// the same group overwrites it; an id not listed changes nothing.
		switch (checkId){
			case R.id.complete_info_first_rb0:
				selectedFirst=(String) rb_first_rb0.getText();
				break;
			case R.id.complete_info_first_rb1:
				selectedFirst=(String) rb_first_rb1.getText();
				break;
			case R.id.complete_info_first_rb2:
				selectedFirst=(String) rb_first_rb2.getText();
				break;
			case R.id.complete_info_first_rb3:
				selectedFirst=(String) rb_first_rb3.getText();
				break;
			case R.id.complete_info_first_rb4:
				selectedFirst=(String) rb_first_rb4.getText();
				break;
			case R.id.complete_info_first_rb5:
				selectedFirst=(String) rb_first_rb5.getText();
				break;
			case R.id.complete_info_first_rb6:
				selectedFirst=(String) rb_first_rb6.getText();
				break;
			case R.id.complete_info_first_rb7:
				selectedFirst=(String) rb_first_rb7.getText();
				break;
			case R.id.complete_info_second_rb0:
				selectedSecond=(String) rb_second_rb0.getText();
				break;
			case R.id.complete_info_second_rb1:
				selectedSecond=(String) rb_second_rb1.getText();
				break;
			case R.id.complete_info_second_rb2:
				selectedSecond=(String) rb_second_rb2.getText();
				break;
			case R.id.complete_info_second_rb3:
				selectedSecond=(String) rb_second_rb3.getText();
				break;
			case R.id.complete_info_third_rb0:
				selectedThird=(String) rb_third_rb0.getText();
				break;
			case R.id.complete_info_third_rb1:
				selectedThird=(String) rb_third_rb1.getText();
				break;
			case R.id.complete_info_third_rb2:
				selectedThird=(String) rb_third_rb2.getText();
				break;
			case R.id.complete_info_third_rb3:
				selectedThird=(String) rb_third_rb3.getText();
				break;
			case R.id.complete_info_third_rb4:
				selectedThird=(String) rb_third_rb4.getText();
				break;
			case R.id.complete_info_third_rb5:
				selectedThird=(String) rb_third_rb5.getText();
				break;
			case R.id.complete_info_third_rb6:
				selectedThird=(String) rb_third_rb6.getText();
				break;
			case R.id.complete_info_third_rb7:
				selectedThird=(String) rb_third_rb7.getText();
				break;
		}
	}

	/**
	 * The three contract getters return the raw radio picks under the contract's names: first
	 * group, second group and third group, each null until checked.
	 */
	@Override
	public String getName() {
		return selectedFirst;
	}

	@Override
	public String getBirthday() {
		return selectedSecond;
	}

	@Override
	public String getCity() {
		return selectedThird;
	}

}
