/*
 * Submits two host prices and loads two countdowns for mass messages. startSending sends two
 * updateHostPrice requests at once, type "1" with the account name and type "2" with the account
 * number, and the shared first flag makes onSubmit run once for whichever succeeds first.
 * loadVideoCountDown asks loadMassMessage for type "1" and loadVoiceCountDown for type "2"; a
 * positive countdown goes to setUserId or setAmount respectively. Both price callbacks call
 * onRefresh, whatever the result.
 */
package com.ellarex.facetoface.ui.personalcenter.presenter;

import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.SendVideoOrVoice;
import com.ellarex.facetoface.data.model.SendVideoOrVoiceHostInfor;
import com.ellarex.facetoface.ui.personalcenter.contract.BalanceContract;

public class VoicePresenter {

    private BalanceContract.BalanceContractView view;
    /**
     * Reset by startSending; the first successful price callback clears it, so onSubmit runs at
     * most once per round and never in a round where both requests fail.
     */
    private boolean first = true;

    public VoicePresenter(BalanceContract.BalanceContractView view) {
        this.view = view;
    }

    public void startSending() {
        view.hideLoading();
        first = true;
        String accountName = view.getAccountName();
        String accountNumber = view.getAccountNumber();
        submitSendPrices("1", accountName);
        submitSendPrices("2", accountNumber);
    }

    public void requestSendVoice(String message) {
        // Both callbacks are empty, so the view is not told how the send turned out.
        ApolloApi.sendMassCall(message, new ResultListener<SendVideoOrVoice>() {
            @Override
            public void onResult(SendVideoOrVoice sendVideoOrVoice, boolean isNet) {

            }

            @Override
            public void onStringResult(String result, boolean isNet) {

            }
        });
    }

    public void loadVideoCountDown() {
        ApolloApi.loadMassMessage("1", new ResultListener<SendVideoOrVoiceHostInfor>() {
            @Override
            public void onResult(SendVideoOrVoiceHostInfor sendVideoOrVoiceHostInfor, boolean isNet) {
                if (sendVideoOrVoiceHostInfor != null) {
                    long countDown;
                    // A countdown of zero or less is ignored, leaving the value the view already
                    // has.
                    if ((countDown = sendVideoOrVoiceHostInfor.getCountDown()) > 0L) {
                        view.setUserId(countDown);
                    }
                }
            }

            @Override
            public void onStringResult(String result, boolean isNet) {

            }
        });
    }

    public void loadVoiceCountDown() {
        ApolloApi.loadMassMessage("2", new ResultListener<SendVideoOrVoiceHostInfor>() {
            @Override
            public void onResult(SendVideoOrVoiceHostInfor sendVideoOrVoiceHostInfor, boolean isNet) {
                if (sendVideoOrVoiceHostInfor != null) {
                    long countDown;
                    if ((countDown = sendVideoOrVoiceHostInfor.getCountDown()) > 0L) {
                        view.setAmount(countDown);
                    }
                }
            }

            @Override
            public void onStringResult(String result, boolean isNet) {

            }
        });
    }

    private void submitSendPrices(String type, String price) {
        ApolloApi.updateHostPrice(type, price, new ResultListener<String>() {
            @Override
            public void onResult(String result, boolean isNet) {
                view.onRefresh();
                if (first) {
                    view.onSubmit();
                    first = false;
                }
            }

            @Override
            public void onStringResult(String result, boolean isNet) {
                // With isNet true the error shows the loading state through showLoading; otherwise
                // the error text goes to onReceive.
                view.onRefresh();
                if (isNet) {
                    view.showLoading();
                } else {
                    view.onReceive(result);
                }
            }
        });
    }

}
