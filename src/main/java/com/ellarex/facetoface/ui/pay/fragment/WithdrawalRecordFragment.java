/*
 * Everything but the presenter is inherited from IncomeDetailFragment, and createPresenter returns
 * a WithdrawRecordPresenter bound to this fragment as its view.
 */
package com.ellarex.facetoface.ui.pay.fragment;

import com.ellarex.facetoface.ui.pay.contract.RecordContract;
import com.ellarex.facetoface.ui.pay.presenter.WithdrawRecordPresenter;

/**
 * 提现记录：与收入明细同一页面，换成提现记录的 presenter。
 */
public class WithdrawalRecordFragment extends IncomeDetailFragment {

    @Override
    protected RecordContract.Presenter createPresenter() {
        return new WithdrawRecordPresenter(this);
    }
}
