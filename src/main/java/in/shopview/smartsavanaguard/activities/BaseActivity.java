/*
 * Base screen for this app: colours the status bar on start, holds one lazily made Volley queue
 * that is stopped on destroy, and offers helpers that show toolbar views from the screen's own
 * layout.
 */
package in.shopview.smartsavanaguard.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.view.SimpleDraweeView;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

/**
 * Base screen that colours the status bar, keeps the screen's request queue and provides helpers
 * to toggle shared toolbar views.
 */
public class BaseActivity extends AppCompatActivity {
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar colour call needs API 21; on older versions the default bar is kept.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** The screen's one request queue, made on first use and stopped when the screen is destroyed. */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue is null when the screen never sent a request; stopping it halts the queue's
        // dispatcher threads before the screen goes.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Each helper looks up views by id in the current layout, so it must be called after
     * setContentView and only on layouts that contain those ids.
     */
    public void enableSearchView(){
        findViewById(R.id.normalViewLayout).setVisibility(View.GONE);
        findViewById(R.id.searchViewLayout).setVisibility(View.VISIBLE);
    }

    public void enableDelectIcon()
    {
        findViewById(R.id.enableClearButton).setVisibility(View.VISIBLE);
    }

    public void enablehelpeQue()
    {
        findViewById(R.id.helperviewque).setVisibility(View.VISIBLE);
    }


    /**
     * Sets the title to the fixed app name, so a subclass that wants its own title must set it
     * after this call.
     */
    public void enableProfileIcon(){
        findViewById(R.id.profileImage).setVisibility(View.VISIBLE);

        TextView titleView = (TextView) findViewById(R.id.titleView);
        GlobalMethods.getFromSharedPreferences(this, "societyName");

        titleView.setText("Smart Savana App");
        SimpleDraweeView imageView = (SimpleDraweeView) findViewById(R.id.profileImage);
        // The profile picture URL comes from shared preferences under "profile_image_url".
        imageView.setImageURI(GlobalMethods.getFromSharedPreferences(this, "profile_image_url"));
    }

    public void enableFilterView(){
        findViewById(R.id.filterIcon).setVisibility(View.VISIBLE);
    }
    public void enableSearchViewutilities(){
        findViewById(R.id.middleIcon).setVisibility(View.VISIBLE);
        findViewById(R.id.rightIconView).setVisibility(View.VISIBLE);
    }

}
