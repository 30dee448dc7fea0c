/*
 * Connects each @BindView field of CompleteSelfhoodInfoActivity to its view, and later releases
 * those views. The constructor looks up every field's id under the source view with
 * Utils.findRequiredViewAsType and writes the result straight into the activity. unbind nulls the
 * same fields and drops the activity reference. Both lists must name exactly the fields annotated
 * in the activity, so adding, renaming or retyping a bound field there needs a matching line in
 * each list here.
 */
package com.ellarex.facetoface.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.customload.MutilRadioGroup;

public class CompleteSelfhoodInfoActivity_ViewBinding implements Unbinder {
	/**
	 * Holds the activity between binding and unbinding; unbind treats null here as the sign that
	 * clearing already happened.
	 */
	private CompleteSelfhoodInfoActivity target;

	/**
	 * Every lookup is required: Utils.findRequiredViewAsType throws when an id is absent under
	 * source or the view is not of the requested class, and it names the field from the quoted
	 * description in its message.
	 */
	@UiThread
	public CompleteSelfhoodInfoActivity_ViewBinding(CompleteSelfhoodInfoActivity target, View source) {
		this.target = target;

		// These direct writes to package-private fields compile only because both classes share a
		// package; each requested class, such as RelativeLayout for rl_male, must match the view
		// in the layout.
		target.rl_male = Utils.findRequiredViewAsType(source, R.id.activity_complete_selfhood_info_rl_male, "field 'rl_male'", RelativeLayout.class);
		target.tv_right0 = Utils.findRequiredViewAsType(source, R.id.complete_selfhood_info_tv_right0, "field 'tv_right0'", TextView.class);
		target.tv_right1 = Utils.findRequiredViewAsType(source, R.id.complete_selfhood_info_tv_right1, "field 'tv_right1'", TextView.class);
		target.tv_right2 = Utils.findRequiredViewAsType(source, R.id.complete_selfhood_info_tv_right2, "field 'tv_right2'", TextView.class);
		target.tv_right3 = Utils.findRequiredViewAsType(source, R.id.complete_selfhood_info_tv_right3, "field 'tv_right3'", TextView.class);
		target.tv_right4 = Utils.findRequiredViewAsType(source, R.id.complete_selfhood_info_tv_right4, "field 'tv_right4'", TextView.class);
		target.tv_left0 = Utils.findRequiredViewAsType(source, R.id.complete_selfhood_info_tv_left0, "field 'tv_left0'", TextView.class);
		target.tv_left1 = Utils.findRequiredViewAsType(source, R.id.complete_selfhood_info_tv_left1, "field 'tv_left1'", TextView.class);
		target.tv_left2 = Utils.findRequiredViewAsType(source, R.id.complete_selfhood_info_tv_left2, "field 'tv_left2'", TextView.class);
		target.tv_left3 = Utils.findRequiredViewAsType(source, R.id.complete_selfhood_info_tv_left3, "field 'tv_left3'", TextView.class);
		target.tv_left4 = Utils.findRequiredViewAsType(source, R.id.complete_selfhood_info_tv_left4, "field 'tv_left4'", TextView.class);
		target.iv_avator = Utils.findRequiredViewAsType(source, R.id.activity_complete_selfhood_info_iv_avator, "field 'iv_avator'", ImageView.class);
		target.ll_female = Utils.findRequiredViewAsType(source, R.id.activity_complete_selfhood_info_ll_female, "field 'll_female'", LinearLayout.class);
		// The radio groups are fetched as MutilRadioGroup, so the layout must use that class for
		// these ids or the lookup throws.
		target.rg1 = Utils.findRequiredViewAsType(source, R.id.activity_comeplete_selfhood_info_rg1, "field 'rg1'", MutilRadioGroup.class);
		target.rg2 = Utils.findRequiredViewAsType(source, R.id.activity_comeplete_selfhood_info_rg2, "field 'rg2'", MutilRadioGroup.class);
		target.rg3 = Utils.findRequiredViewAsType(source, R.id.activity_comeplete_selfhood_info_rg3, "field 'rg3'", MutilRadioGroup.class);
		// Twenty radio buttons follow, eight first, four second and eight third, each fetched by
		// its own id.
		target.rb_first_rb0 = Utils.findRequiredViewAsType(source, R.id.complete_info_first_rb0, "field 'rb_first_rb0'", RadioButton.class);
		target.rb_first_rb1 = Utils.findRequiredViewAsType(source, R.id.complete_info_first_rb1, "field 'rb_first_rb1'", RadioButton.class);
		target.rb_first_rb2 = Utils.findRequiredViewAsType(source, R.id.complete_info_first_rb2, "field 'rb_first_rb2'", RadioButton.class);
		target.rb_first_rb3 = Utils.findRequiredViewAsType(source, R.id.complete_info_first_rb3, "field 'rb_first_rb3'", RadioButton.class);
		target.rb_first_rb4 = Utils.findRequiredViewAsType(source, R.id.complete_info_first_rb4, "field 'rb_first_rb4'", RadioButton.class);
		target.rb_first_rb5 = Utils.findRequiredViewAsType(source, R.id.complete_info_first_rb5, "field 'rb_first_rb5'", RadioButton.class);
		target.rb_first_rb6 = Utils.findRequiredViewAsType(source, R.id.complete_info_first_rb6, "field 'rb_first_rb6'", RadioButton.class);
		target.rb_first_rb7 = Utils.findRequiredViewAsType(source, R.id.complete_info_first_rb7, "field 'rb_first_rb7'", RadioButton.class);
		target.rb_second_rb0 = Utils.findRequiredViewAsType(source, R.id.complete_info_second_rb0, "field 'rb_second_rb0'", RadioButton.class);
		target.rb_second_rb1 = Utils.findRequiredViewAsType(source, R.id.complete_info_second_rb1, "field 'rb_second_rb1'", RadioButton.class);
		target.rb_second_rb2 = Utils.findRequiredViewAsType(source, R.id.complete_info_second_rb2, "field 'rb_second_rb2'", RadioButton.class);
		target.rb_second_rb3 = Utils.findRequiredViewAsType(source, R.id.complete_info_second_rb3, "field 'rb_second_rb3'", RadioButton.class);
		target.rb_third_rb0 = Utils.findRequiredViewAsType(source, R.id.complete_info_third_rb0, "field 'rb_third_rb0'", RadioButton.class);
		target.rb_third_rb1 = Utils.findRequiredViewAsType(source, R.id.complete_info_third_rb1, "field 'rb_third_rb1'", RadioButton.class);
		target.rb_third_rb2 = Utils.findRequiredViewAsType(source, R.id.complete_info_third_rb2, "field 'rb_third_rb2'", RadioButton.class);
		target.rb_third_rb3 = Utils.findRequiredViewAsType(source, R.id.complete_info_third_rb3, "field 'rb_third_rb3'", RadioButton.class);
		target.rb_third_rb4 = Utils.findRequiredViewAsType(source, R.id.complete_info_third_rb4, "field 'rb_third_rb4'", RadioButton.class);
		target.rb_third_rb5 = Utils.findRequiredViewAsType(source, R.id.complete_info_third_rb5, "field 'rb_third_rb5'", RadioButton.class);
		target.rb_third_rb6 = Utils.findRequiredViewAsType(source, R.id.complete_info_third_rb6, "field 'rb_third_rb6'", RadioButton.class);
		target.rb_third_rb7 = Utils.findRequiredViewAsType(source, R.id.complete_info_third_rb7, "field 'rb_third_rb7'", RadioButton.class);
		// Assignments run in order, so if an earlier lookup throws, the fields before it stay
		// assigned and this one and those after it stay null.
		target.btn_finish = Utils.findRequiredViewAsType(source, R.id.complete_selfhood_info_btn_finish, "field 'btn_finish'", Button.class);
	}

	/**
	 * Releases the views so the activity keeps no references to them; a second call throws
	 * IllegalStateException instead of repeating.
	 */
	@Override
	@CallSuper
	public void unbind() {
		// The target is copied to a local first, so the field can be cleared before the views are.
		CompleteSelfhoodInfoActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the reference before nulling the fields is what lets the check above reject any
		// later call.
		this.target = null;

		// Nulls every field the constructor set, in the same order; activity code that touches
		// these fields after unbinding will find null.
		target.rl_male = null;
		target.tv_right0 = null;
		target.tv_right1 = null;
		target.tv_right2 = null;
		target.tv_right3 = null;
		target.tv_right4 = null;
		target.tv_left0 = null;
		target.tv_left1 = null;
		target.tv_left2 = null;
		target.tv_left3 = null;
		target.tv_left4 = null;
		target.iv_avator = null;
		target.ll_female = null;
		target.rg1 = null;
		target.rg2 = null;
		target.rg3 = null;
		target.rb_first_rb0 = null;
		target.rb_first_rb1 = null;
		target.rb_first_rb2 = null;
		target.rb_first_rb3 = null;
		target.rb_first_rb4 = null;
		target.rb_first_rb5 = null;
		target.rb_first_rb6 = null;
		target.rb_first_rb7 = null;
		target.rb_second_rb0 = null;
		target.rb_second_rb1 = null;
		target.rb_second_rb2 = null;
		target.rb_second_rb3 = null;
		target.rb_third_rb0 = null;
		target.rb_third_rb1 = null;
		target.rb_third_rb2 = null;
		target.rb_third_rb3 = null;
		target.rb_third_rb4 = null;
		target.rb_third_rb5 = null;
		target.rb_third_rb6 = null;
		target.rb_third_rb7 = null;
		target.btn_finish = null;
	}
}
