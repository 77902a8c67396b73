/*
 * Loads the page named by the intent's "url" extra into a WebView with JavaScript on, and keeps
 * every link inside that same view. A progress dialog stays up from each page start until that
 * page finishes; the client swaps a fresh one into customDialog on each start. Pull-to-refresh
 * reloads the intent's address. Close and back both clear history, destroy the view and finish.
 */
package in.shopview.smartsavanaguard.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;

public class WebViewActivity extends AppCompatActivity {
    private WebView webView;
    SwipeRefreshLayout swipprefreeh;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_screen);

        

        // The status bar colour can only be set from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        }

        // Set here so that customDialog already holds a dialog before any client callback runs.
        customDialog = new CustomProgressDialog(this);


        webView = (WebView) findViewById(R.id.webView);

        swipprefreeh=findViewById(R.id.swipprefreeh);

        // Refresh reloads the address from the intent, not the page now shown. The swipe spinner
        // is hidden at once because the progress dialog shows loading instead.
        swipprefreeh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.loadUrl(getIntent().getExtras().getString("url"));
                swipprefreeh.setRefreshing(false);

            }
        });

        webView.setWebViewClient(new WebViewClientDemo());
        webView.getSettings().setJavaScriptEnabled(true);
        // The intent must carry extras with "url", because getExtras() returns null when there are
        // none and this line would then throw.
        webView.loadUrl(getIntent().getExtras().getString("url"));

        Log.e("TAG", "onCreate: "+getIntent().getExtras().getString("url") );

    }

    CustomProgressDialog customDialog;


    /**
     * The view is destroyed before finish, so nothing may touch webView after this runs.
     */
    public void onCloseClick(View view) {
        webView.clearHistory();
        webView.destroy();
        finish();
    }

    private class WebViewClientDemo extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            customDialog.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new dialog is created on each page start, after the one of a page that was
            // redirected before it finished is closed. onPageFinished dismisses the current one.
            if (customDialog != null) customDialog.dismiss();
            customDialog = new CustomProgressDialog(WebViewActivity.this);
            customDialog.show();
        }
    }
    @Override
    public void onBackPressed() {

        // Back closes the screen rather than stepping back through page history, tearing the view
        // down as onCloseClick does.
        webView.clearHistory();
        webView.destroy();
        super.onBackPressed();
        finish();

    }
}
