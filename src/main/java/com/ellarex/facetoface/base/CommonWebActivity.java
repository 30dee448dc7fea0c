/*
 * Shows one web page described by WebPageArgs. The args kept by handleParams are read by initViews
 * (title and share icon), initData (the URL) and the network callback. Links opened inside the
 * page stay in the same WebView. Both the back icon and the hardware back key step back through
 * the WebView's history before the activity closes. Load progress drives the progress bar, and a
 * page that has not finished loading is reloaded when the network type changes.
 */
package com.ellarex.facetoface.base;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.params.WebPageArgs;
import com.ellarex.library.net.NetUtil;

/**
 * 通用网页：按 WebPageArgs 显示标题和网址（用户协议、隐私政策、消息中的链接）。
 */
public class CommonWebActivity extends BaseFragmentActivity<WebPageArgs> {

    TextView mTvTitle;
    ImageView mIvLeft;
    ImageView mIvRight;
    ProgressBar mProgressBar;
    WebView mWebView;
    Button mBtnBottom;

    /**
     * Null when no params were passed; every use except the share click checks for null.
     */
    private WebPageArgs pageArgs;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_web;
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void handleParams(WebPageArgs params) {
        pageArgs = params;
    }

    @Override
    protected View getStateTargetView() {
        return mWebView;
    }

    @Override
    protected void initViews() {
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are on so script-driven pages work; wide viewport with
        // overview mode fits wide pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 页面内的跳转留在本页面打开
                view.loadUrl(url);
                // Returning true after loadUrl tells the WebView the URL was handled here, so no
                // other app is asked to open it.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Also hides the bar when a page finishes without progress ever reporting 100.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar follows the load percentage, for example 60 shows 60 percent, and
                // disappears at 100.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 没有传入标题时使用网页自己的标题
                if (pageArgs == null || TextUtils.isEmpty(pageArgs.title)) {
                    mTvTitle.setText(title);
                }
            }
        });
        mBtnBottom.setVisibility(View.GONE);
        // The share icon only appears when args were passed and share is true.
        mIvRight.setVisibility(pageArgs != null && pageArgs.share ? View.VISIBLE : View.GONE);
        if (pageArgs != null && !TextUtils.isEmpty(pageArgs.title)) {
            mTvTitle.setText(pageArgs.title);
        }
    }

    @Override
    protected void initData() {
        if (pageArgs != null && !TextUtils.isEmpty(pageArgs.url)) {
            mWebView.loadUrl(pageArgs.url);
        } else {
            // With no URL nothing loads, so the bar is hidden here; otherwise it would stay
            // visible.
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through page history first and finishes only from the first page.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享当前网址
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, mTvTitle.getText().toString());
                // Shares the URL now shown and falls back to the URL passed in. The icon is only
                // visible with non-null pageArgs, so that fallback has args to read.
                intent.putExtra(Intent.EXTRA_TEXT, mWebView.getUrl() != null ? mWebView.getUrl() : pageArgs.url);
                startActivity(Intent.createChooser(intent, mTvTitle.getText()));
            }
        });
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {
        // 网络恢复后重新加载没有加载成功的页面
        if (mWebView != null && pageArgs != null && !TextUtils.isEmpty(pageArgs.url)
                && mWebView.getProgress() < 100) {
            mWebView.reload();
        }
    }

    @Override
    protected void onNetworkRestored() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the back icon; other keys and back on the
        // first page go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loading is stopped before the WebView is destroyed, ahead of the superclass
            // teardown.
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
