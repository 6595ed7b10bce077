/*
 * Gate screen for the casting flow. Without the onlineok preference it shows a toast and closes at
 * once. Otherwise a button spins an image for two seconds and then offers a dialog whose positive
 * button opens ZyActivityDe, where the reading is produced. The rotate field doubles as a busy
 * flag between the tap and the delayed reset. A banner follows the activity's pause, resume and
 * destroy callbacks.
 */
package me.melnevik.foge.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import me.melnevik.foge.R;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.utils.ToastUtils;
import me.melnevik.foge.utils.binding.Bind;

public class ZyActivity extends BaseActivity {

    /**
     * Holds the running spin. A non-null value means a spin is in progress, and that is how
     * repeated taps are ignored until the delayed reset clears it.
     */
    Animation rotate = null;
    @Bind(R.id.buttongua)
    Button btndg;
    @Bind(R.id.image_zy)
    ImageView imagev;
    @Bind(R.id.ad_view)
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without onlineok the screen shows a toast and finishes without setting a layout or
        // wiring the button. onPause, onResume and onDestroy still run, and they touch adView only
        // when it is non-null.
        if(!Common.ReadSP(this,"adshoww","adshoww").equals("onlineok")) {
            ToastUtils.show("天行健，君子以自强不息；地势坤，君子以厚德载物。");
            finish();
        }
        else {
            setContentView(R.layout.activity_zy);
            initView();
            initList();

            btndg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A second tap inside the 2000 ms window returns here, so it neither restarts
                    // the spin nor queues a second dialog.
                    if (rotate != null) return;
                    rotate = AnimationUtils.loadAnimation(ZyActivity.this, R.anim.rotate_anim);
                    rotate.setInterpolator(new LinearInterpolator());
                    imagev.setAnimation(rotate);
                    imagev.startAnimation(rotate);
                    // The Handler is created on the main thread, so the reset and the dialog run
                    // on the UI thread. A screen closed during the spin shows no dialog.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imagev.clearAnimation();
                            // Setting rotate back to null after cancel re-arms the button for the
                            // next tap.
                            rotate.cancel();
                            rotate = null;
                            if (!isFinishing() && !isDestroyed()) showdialog();
                        }
                    }, 2000);
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            // Same preference check as on entry; it decides between loading the banner and hiding
            // it.
            if(Common.ReadSP(this,"adshoww","adshoww").equals("onlineok")) {
                adView.loadAd(adRequest);
                adView.setVisibility(View.VISIBLE);
            }else{
                adView.setVisibility(View.GONE);
            }
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                }

            });
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    /**
     * The positive button starts ZyActivityDe, which draws and shows the reading. The negative
     * button has a null listener and only dismisses the dialog.
     */
    private void showdialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("自天佑之，天助己助者");


        builder.setPositiveButton("查看结果", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ZyActivity.this,ZyActivityDe.class);
                startActivity(intent);
            }
        });

        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void initList() {

    }


    private void initView() {

    }


}
