/*
 * Declares the callbacks DredgeVipPresenter drives on its screen. They cover the VIP holders'
 * title and info lists, three purchase option slots and a description adapter. The discount slot
 * ends in either a countdown or a full-price state.
 */
package com.ellarex.facetoface.ui.pay.contract;

import com.ellarex.facetoface.base2.ContextCallback;
import com.ellarex.facetoface.ui.pay.adapter.DredgeVipAdapter;

import java.util.List;

public interface DredgeVipContract {

    interface View2 extends ContextCallback {
        void showVipList(List<String> vipTitleList, List<String> vipInfoList);

        void showPrimaryOption(String name, String price, String serviceId, String desc);

        void showSecondaryOption(String name, String price, String serviceId, String desc);

        void showDiscountOption(String name, String price, String serviceId, String desc);

        void setAdapter(DredgeVipAdapter adapter);

        void showFullPrice();

        void showCountdown(int cutdown);
    }

}
