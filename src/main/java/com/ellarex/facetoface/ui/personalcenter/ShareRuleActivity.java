/*
 * Rules page for the invite reward. It binds its views itself with ButterKnife.bind after
 * setContentView, then fills the award and cycle texts from string resources. Fixed amounts are
 * put into the award strings, and most texts are rendered through Html.fromHtml. The back icon
 * finishes the activity, and the two award description views send their clicks to a View-taking
 * handler.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellarex.facetoface.R;

public class ShareRuleActivity extends AppCompatActivity {

    @BindView(R.id.iv_back_share_rule)
    ImageView mIvBackShareRule;
    @BindView(R.id.ll_bar_share_rule)
    RelativeLayout mLlBarShareRule;
    @BindView(R.id.tv_award_1_count)
    TextView mTvAward1Count;
    @BindView(R.id.tv_award_2_count)
    TextView mTvAward2Count;
    @BindView(R.id.tv_award_3_count)
    TextView mTvAward3Count;
    @BindView(R.id.tv_award_desc_2)
    TextView mTvAwardDesc2;
    @BindView(R.id.tv_award_desc_3)
    TextView mTvAwardDesc3;
    @BindView(R.id.tv_cycle_desc_1)
    TextView mTvCycleDesc1;
    @BindView(R.id.tv_cycle_desc_2)
    TextView mTvCycleDesc2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_rule);
        // Must come after setContentView, because the binding looks the views up in the inflated
        // layout and throws if they are not there.
        ButterKnife.bind(this);

        // award_1 takes one argument, the fixed amount, and fromHtml turns its markup into styled
        // text.
        String award1String = getResources().getString(R.string.award_1,"6元");
        mTvAward1Count.setText(Html.fromHtml(award1String));

        String award2String = getResources().getString(R.string.award_2,"10%");
        mTvAward2Count.setText(Html.fromHtml(award2String));

        // award_2_desc takes two arguments and is set without fromHtml, so it is shown as plain
        // text.
        String award2DescString = getResources().getString(R.string.award_2_desc,"10%","10%");
        mTvAwardDesc2.setText(award2DescString);

        String award3String = getResources().getString(R.string.award_3,"10%");
        mTvAward3Count.setText(Html.fromHtml(award3String));

        // Same as the award 2 description: two arguments, set as plain text.
        String award3DescString = getResources().getString(R.string.award_3_desc,"10%","10%");
        mTvAwardDesc3.setText(award3DescString);

        // The cycle strings take no arguments; only their markup is rendered.
        String descString1 = getResources().getString(R.string.cycle_desc_1);
        mTvCycleDesc1.setText(Html.fromHtml(descString1));

        String descString2 = getResources().getString(R.string.cycle_desc_2);
        mTvCycleDesc2.setText(Html.fromHtml(descString2));
    }

    /**
     * There are two overloads with this name: the binding calls this no-argument one for the back
     * icon and the View one for the descriptions.
     */
    @OnClick(R.id.iv_back_share_rule)
    public void onViewClicked() {
        finish();
    }

    @OnClick({R.id.tv_award_desc_2, R.id.tv_award_desc_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_award_desc_2:
                break;
            case R.id.tv_award_desc_3:
                break;
        }
    }


}
