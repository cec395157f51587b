/*
 * Shows a report page from a URL in a web view and lets the user print it. onCreate takes the
 * "url" extra, sets up the web view (JavaScript and DOM storage on, file access off, zoom on),
 * keeps the mobile user agent and loads the page. The print button sends the loaded page to the
 * system print service as an A4 job. Back steps through the web view's history before closing the
 * screen.
 */
package com.garritia.schoolconnect.teacher;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.garritia.schoolconnect.teacher.custom.TfTextView;

import im.delight.android.webview.AdvancedWebView;

public class ReportCardWebViewActivity extends AppCompatActivity implements AdvancedWebView.Listener {
    /**
     * Page address from the "url" extra passed by the launching screen.
     */
    String URL;
    private AdvancedWebView mWebView;
    TfTextView txtPrint;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_cardwebview);
        URL = getIntent().getStringExtra("url");
        Log.e("URL", URL);
        progressBar = findViewById(R.id.progressBar);
        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // File-scheme access is turned off, while content-provider access stays on.
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Built-in zoom controls are enabled to support pinch zoom.
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);

        // With false, the user agent is set back to its current value, so the page gets the normal
        // mobile agent.
        setDesktopMode(mWebView,false);
        mWebView.loadUrl(URL);

        txtPrint=findViewById(R.id.txtPrint);
        txtPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintManager printManager=(PrintManager) ReportCardWebViewActivity.this.getSystemService(Context.PRINT_SERVICE);
                // The adapter renders the page as currently loaded, so printing before loading
                // ends may give an incomplete document.
                PrintDocumentAdapter printAdapter=mWebView.createPrintDocumentAdapter();
                String jobName = getString(R.string.app_name) + " Print";
                printManager.print(jobName, printAdapter, new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build());
            }
        });
    }
    /**
     * When enabled, replaces the first parenthesised part of the user agent, the device part, with
     * "(X11; Linux x86_64)" so sites see a desktop browser; if no parentheses are found, the
     * exception is logged and the agent is kept.
     */
    public void setDesktopMode(WebView webView, boolean enabled) {
        String newUserAgent = webView.getSettings().getUserAgentString();

        if (enabled) {
            try {
                String ua = webView.getSettings().getUserAgentString();
                String androidOSString = webView.getSettings().getUserAgentString().substring(ua.indexOf("("), ua.indexOf(")") + 1);
                newUserAgent = webView.getSettings().getUserAgentString().replace(androidOSString, "(X11; Linux x86_64)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        webView.getSettings().setUserAgentString(newUserAgent);
    }

    @Override
    public void onBackPressed() {
        // Goes back through pages opened inside the web view before leaving the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {


    }

    @Override
    public void onPageFinished(String url) {


    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            mWebView.loadUrl(URL);
        }
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {


    }

    @Override
    public void onExternalPageRequest(String url) {

    }

}
