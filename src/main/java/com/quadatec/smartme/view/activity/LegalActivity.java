/*
 * Displays a legal document in a WebView that is built in code and placed inside a bound frame.
 * The legal_type intent extra picks the page: 1 loads a privacy page whose path depends on the
 * device language. Any other value, including the default 0, loads the URL the code list returns
 * for that type. Back presses step through the WebView history before leaving, and onDestroy
 * detaches and destroys the WebView.
 */
package com.quadatec.smartme.view.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SC400CodeList;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.toolbar.BarView;

public class LegalActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.barView_legal)
    BarView mBarViewLegal;

    @BindView(R.id.web_frame)
    FrameLayout mWebFrame;

    private WebView mWebView;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_legal;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        int type = getIntent().getIntExtra("legal_type", 0);

        mBarViewLegal.setBarState(BarView.BarViewState.BackState);
        mBarViewLegal.setCenterText(R.string.legal_title);
        mBarViewLegal.setLeftLister(this);

        mWebView = new WebView(this);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // A wide viewport with overview mode fits the page's width to the screen, and the zoom
        // controls let the user enlarge it.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Returning false keeps link clicks loading inside this WebView instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient()  {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });

        // Add a WebView
        mWebFrame.addView(mWebView);

        if(type==1){
            mWebView.loadUrl(getLanguageUrl());
        }else{
            mWebView.loadUrl(SC400CodeList.getLegalUrl(type));
        }

    }

    /**
     * The base comes from the site.url system property or a built-in default. For the eight listed
     * languages the next path segment comes from CommonUtils.getCurrentLanguage. Any other
     * language, such as ja, falls back to the en segment.
     */
    private String getLanguageUrl(){

        String language= getResources().getConfiguration().locale.getLanguage();

        String privacy_url="";
        switch (language){
            case "en":
            case "es":
            case "ko":
            case "it":
            case "fr":
            case "pt":
            case "de":
            case "ru":
                privacy_url=System.getProperty("site.url", "https://www.vendor-site.example/")+ CommonUtils.getCurrentLanguage(BaseAppManager.getInstance().getCurrentActivity())+"/quadatec/content/privacy/";
                break;
            default:
                privacy_url=System.getProperty("site.url", "https://www.vendor-site.example/")+"en/quadatec/content/privacy/";
                break;

        }
        return privacy_url;

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.bar_leftImage:

                BaseAppManager.getInstance().finishActivity();
                break;

        }

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history; only when there is nothing to go back to is the key
        // passed to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mWebView != null) {
            // Loading empty content stops the current page. The WebView is then taken out of its
            // parent before destroy, and the field is nulled so the null check guards a repeated
            // call.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.setTag(null);
            mWebView.clearHistory();

            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }

    }

    @Override
    public IModel createModel() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public IView createView() {
        return null;
    }
}
