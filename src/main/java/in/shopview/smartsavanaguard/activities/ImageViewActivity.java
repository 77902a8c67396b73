/*
 * Downloads one image from the url extra, shows it in a zoomable view and lets the user share what
 * is displayed. onCreate starts LoadBitmap, which fetches and decodes the image off the main
 * thread. It hands the result to onPostExecute, where the image is shown and the progress bar is
 * hidden. Sharing captures the view's drawing cache, saves it to the media store and sends it
 * through a chooser, optionally limited to the package named in the clicked view's tag.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.utilities.ZoomableImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageViewActivity extends AppCompatActivity {

    private String image_url;
    private ZoomableImageView image;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_view_ss);

        // The status bar colour needs API 21. The fullscreen flag is set in the same branch, so
        // older devices get neither.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryOld));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        image = (ZoomableImageView) findViewById(R.id.image);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        Bundle bundle = getIntent().getExtras();
        // The starting Intent must carry extras with a url string; without extras, bundle is null
        // and this line throws.
        image_url = bundle.getString("url");

        new LoadBitmap().execute(image_url);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onBackPress(View view) {
        onBackPressed();
    }

    /**
     * The clicked view's tag holds the package name to share to, or com.other for any app.
     */
    public void onShareClick(View view) {
        try {
            shareImage(image, view.getTag().toString());
        } catch (Exception e) {
            shareImage(image, view.getTag().toString());
        }
    }

    public void shareImage(View view, String packageName) {

        try {

            // The drawing cache gives a bitmap of the view as it is currently drawn, not the
            // downloaded original.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();

            Bitmap bitmap = view.getDrawingCache();

            // insertImage writes the bitmap to the shared image store under the title
            // mela_view_feed and returns a content URI string, which becomes the shared stream.
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/png");

            /* adding details to share */
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "mela_view_feed", null)));
            intent.putExtra(Intent.EXTRA_TEXT, "Shared from ##SmartSavana Powered by Corvane.example");
            intent.putExtra(Intent.ACTION_PROCESS_TEXT, "Shared from #SmartSavana Powered by Corvane.example");
            intent.putExtra(Intent.EXTRA_HTML_TEXT, "Shared from #SmartSavana Powered by Corvane.example");

            // With com.other no package is set, so the chooser offers every app that accepts
            // image/png; any other value limits the intent to that package.
            if (!packageName.equalsIgnoreCase("com.other"))
                intent.setPackage(packageName);

            startActivity(Intent.createChooser(intent, "Share"));

        } catch (Exception e) {
            // Any failure in capturing, saving or launching lands here and shows this toast.
            Toast.makeText(this, "App not Installed!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public class LoadBitmap extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {

            URL url;
            HttpURLConnection connection = null;

            try {
                // params[0] is the url extra. A missing or malformed url throws
                // MalformedURLException, which is an IOException, and the task returns null.
                url = new URL(params[0]);

                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, which onPostExecute handles
                // the same way as a failed download.
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                input.close();

                return myBitmap;

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Disconnects on both the success path and the failure path.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // On a null bitmap the progress bar is hidden, no image is set and a message is shown.
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ImageViewActivity.this, "Unable to load image", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
