/*
 * Shows an animated GIF decoded from a bundled raw resource, with a progress dialog while it
 * loads, and may show an interstitial ad. onCreate builds the dialog, then starts MyTask, which
 * decodes off the main thread and hands the drawable to the ImageView in onPostExecute through the
 * shared gifDrawable field. The interstitial is loaded only when ReadSP returns "onlineok" and is
 * shown the moment it loads.
 */
package me.melnevik.foge.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import me.melnevik.foge.R;
import me.melnevik.foge.gifanimationdrawable.GifAnimationDrawable;
import me.melnevik.foge.sqlite.Common;

public class DisplayGIF extends BaseActivity implements View.OnClickListener {
    private ImageView imageview;
    /**
     * Written by doInBackground on a worker thread and read by onPostExecute on the UI thread;
     * AsyncTask runs the write before the read.
     */
    private GifAnimationDrawable gifDrawable;
    private ProgressDialog mProgressDialog;

    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd mInterstitialAd;

    private ImageButton imagebutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_gif);
        imageview = findViewById(R.id.imageview);
        imagebutton = findViewById(R.id.imagebutton);
        imagebutton.setOnClickListener(this);

        // The dialog has to exist before the task starts, because onPreExecute shows it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        try {
            // Exceptions thrown while starting the task are swallowed, so the ad check below still
            // runs.
            new MyTask().execute();
        } catch (Exception e) {}

        if (Common.ReadSP(this, "adshoww", "adshoww").equals("onlineok")){
            initInsertAd();
        }
    }

    protected void initInsertAd() {
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;

                        // The ad is shown from the load callback, so it may cover the GIF as soon
                        // as it is ready.
                        mInterstitialAd.show(DisplayGIF.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;

                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items inflated gives an empty options menu.
        return true;
    }

    //进度条
    private class MyTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is visible
            // during the whole decode.
            mProgressDialog.show(); //显示进度条对话框
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // 在这里执行长耗时方法:
                Log.v("GifAnimationDrawable", "===>One");
                // Decoding runs here, off the main thread; an exception is only printed, leaving
                // gifDrawable unset.
                gifDrawable = new GifAnimationDrawable(getResources().openRawResource(R.raw.foyu));
                Log.v("GifAnimationDrawable", "===>Two");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is unused: onPostExecute ignores its argument and reads the field.
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {}
        @Override
        protected void onPostExecute(String info) {
            // Dismisses the dialog on the UI thread once the decode has finished.
            mProgressDialog.cancel();
            imageview.setImageDrawable(gifDrawable);
            // The animation starts only after the drawable is attached to the view.
            gifDrawable.start();    //开始动画

        }
        @Override
        protected void onCancelled() {}
    }


    @Override
    public void onClick(View v) {

    }
}
