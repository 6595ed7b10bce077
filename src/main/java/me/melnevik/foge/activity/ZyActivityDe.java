/*
 * Casts a hexagram and shows its reading. A worker thread reads a bundled JSON array of hexagram
 * entries (yinYang, guaName, guaCi, yaoCi) and draws six line values from 6 to 9. It derives the
 * primary and changed yin/yang patterns and chooses a reading text by the number of changing
 * lines. It then messages a main-thread handler, which dismisses the progress dialog and shows the
 * two names and the HTML text. The fields filled by zhouYi are read by the handler only after that
 * message arrives; the message queue provides the ordering.
 */
package me.melnevik.foge.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.melnevik.foge.R;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.utils.binding.Bind;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZyActivityDe extends BaseActivity {

    @Bind(R.id.texttitle)
    private TextView textTitle;
    @Bind(R.id.texttitlebian)
    private TextView textTitlebian;
    @Bind(R.id.textcontent)
    private TextView textcontent;
    private ProgressDialog mProgressDialog;

    /**
     * Raw drawn values, one per line, each a string from "6" to "9".
     */
    ArrayList<String> benGua = new ArrayList<String>();


    /**
     * Primary pattern in draw order: "1" for an odd value and "0" for an even one.
     */
    ArrayList<String> drawBenGua = new ArrayList<String>();

    /**
     * Changed pattern: the same as drawBenGua, except that lines valued 6 or 9 are flipped.
     */
    ArrayList<String> drawZhiGua = new ArrayList<String>();

    /**
     * Positions 0–5, as strings in ascending order, of the changing lines (bianIndex) and the
     * steady lines (buBianIndex). Together they cover all six positions.
     */
    ArrayList<String> bianIndex = new ArrayList<String>();
    ArrayList<String> buBianIndex = new ArrayList<String>();

    String guaName;
    String guaNameZhi;
    /**
     * The only key used is content, which holds the HTML reading the handler renders.
     */
    Map<String, String> message = new HashMap<String, String>();
    JSONArray data;
    /**
     * Count of lines drawn as 6 or 9. It selects the switch case in zhouYi and decides whether the
     * changed title is shown.
     */
    int sumBian = 0;

    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zy_de);
        initView();
        initList();
        if(Common.ReadSP(this,"adshoww","adshoww").equals("onlineok")) {
            initInsertAd();
        }

        // The dialog is shown before the worker starts, and the handler cancels it once the worker
        // posts its message.
        mProgressDialog = new ProgressDialog(ZyActivityDe.this);// 创建进度条
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the bundled JSON through the Runnable's class loader, off the main thread.
                // A failure in reading, parsing or zhouYi is printed and the message is still
                // sent, so the handler still runs and cancels the dialog first.
                InputStream is = this.getClass().getResourceAsStream("/assets/datazy.json");
                try {
                    String result = new String(InputStreamToByte(is));
                    is.close();
                    data = new JSONArray(result);
                    zhouYi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.obj = "您已点击按钮，数据发生改变";
                // what == 1 is the only value the handler acts on; msg.obj is not read there.
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Copies the stream one byte at a time until read returns -1. The bytes are later decoded with
     * the platform default charset, which is UTF-8 on Android.
     */
    public byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte bytes[] = bytestream.toByteArray();
        bytestream.close();
        return bytes;
    }


    /**
     * Created during field initialisation on the thread that builds the activity, the main thread.
     * handleMessage therefore runs on the main thread, where the TextViews may be touched.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            if (msg.what == 1) {

                // 在这里可以进行UI操作
                mProgressDialog.cancel();

                Spanned content = Html.fromHtml(message.get("content"));
                textcontent.setText(content);

                String title = "主卦：" + guaName;
                textTitle.setText(title);

                title = "变卦："+ guaNameZhi;
                textTitlebian.setText(title);

                // With no changing lines the changed pattern equals the primary one, so the second
                // title is hidden.
                if(sumBian == 0){
                    textTitlebian.setVisibility(View.GONE);
                }
            }
        }
    };


    /**
     * Parity decides the line: 6 and 8 give "0" (yin), 7 and 9 give "1" (yang).
     */
    String isYang(String str) {
        int v = Integer.valueOf(str);
        if (v % 2 == 0) return "0";
        return "1";
    }

    int getGuaIndex(ArrayList<String> lines) {
        int index = -1;
        for (int i = 0; i < data.length(); i++) {
            JSONObject entry = null;
            try {
                entry = data.getJSONObject(i);
                String yinYang = entry.getJSONArray("yinYang").toString();
                String current = lines.toString().replace(" ", "").replace(",", "");
                String test = yinYang.replace(" ", "").replace(",", "");
                if (current.equals(test)) {
                    index = i;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return index;
    }

    String getGuaName(ArrayList<String> lines) {

        // An index of -1 makes getJSONObject throw JSONException, which is caught here, so the
        // result is then "".
        int index = getGuaIndex(lines);
        String result = "";
        try {
            result = data.getJSONObject(index).getString("guaName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Draws the lines and fills every field the handler reads. The lists are appended to and never
     * cleared, and only sumBian is reset, so the method relies on a single call per instance.
     */
    void zhouYi() {
        sumBian = 0;
        for (int i = 0; i < 6; i++) {
            // Math.random()*4 truncates to 0–3, giving 6–9 with equal chance. For example, 0.8
            // gives 3.2, which becomes 3, so the value is 9.
            int value = (int) (Math.random() * 4) + 6;
            String strV = "" + value;
            benGua.add(strV);
        }

        for (int i = 0; i < benGua.size(); i++) {
            String str = isYang(benGua.get(i));
            drawBenGua.add(str);
            int v = Integer.valueOf(benGua.get(i));
            // Trace: the values 7,9,8,6,7,8 give drawBenGua 110010 and drawZhiGua 100110.
            // bianIndex becomes [1,3], buBianIndex becomes [0,2,4,5] and sumBian becomes 2.
            if (v == 6 || v == 9) {
                sumBian++;
                String t = benGua.get(i);
                if (isYang(t).equals("0")) {
                    drawZhiGua.add("1");
                } else {
                    drawZhiGua.add("0");
                }
                bianIndex.add("" + i);

            } else {
                drawZhiGua.add(str);
                buBianIndex.add("" + i);
            }
        }

        // Case 0 uses the primary's guaCi. Case 1 uses the primary's yaoCi at the changing line,
        // case 2 at the upper of the two changing lines. Case 3 joins both guaCi. Case 4 uses the
        // changed hexagram's yaoCi at the lower of the two steady lines, case 5 at the steady
        // line. Case 6 uses a seventh text or the changed guaCi.
        switch (sumBian) {
            case 0: {
                int index = getGuaIndex(drawBenGua);
                String result = null;
                try {
                    result = data.getJSONObject(index).getString("guaCi");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message.put("content", result);
            }
            break;
            case 1: {
                int index = getGuaIndex(drawBenGua);

                String result = "";
                JSONObject entry = null;
                try {
                    entry = data.getJSONObject(index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    JSONArray yaoCi = entry.getJSONArray("yaoCi");
                    // bianIndex holds exactly one position here, and that position picks the yaoCi
                    // element. A changing line at position 4 reads yaoCi[4].
                    result = yaoCi.getString(Integer.valueOf(bianIndex.get(0)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message.put("content", result);
            }
            break;
            case 2: {
                int index = getGuaIndex(drawBenGua);
                String result = "";
                try {
                    JSONArray yaoCi = data.getJSONObject(index).getJSONArray("yaoCi");
                    result = yaoCi.getString(Integer.valueOf(bianIndex.get(1)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message.put("content", result);
            }
            break;
            case 3: {
                int index = getGuaIndex(drawBenGua);
                String result = null;
                try {
                    String guaCi = data.getJSONObject(index).getString("guaCi");
                    int index2 = getGuaIndex(drawZhiGua);
                    // The two texts are joined with <br> tags because the handler renders content
                    // through Html.fromHtml.
                    result = "主卦:<br><br>"+ guaCi+"<br><br>变卦:<br><br>"+data.getJSONObject(index2).getString("guaCi");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message.put("content", result);
            }
            break;
            case 4: {
                int index = getGuaIndex(drawZhiGua);
                String result = null;
                try {
                    JSONArray yaoCi = data.getJSONObject(index).getJSONArray("yaoCi");
                    // With four changing lines, two stay steady; this picks the lower of the two.
                    result = yaoCi.getString(Integer.valueOf(buBianIndex.get(0)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message.put("content", result);
            }
            break;
            case 5: {
                int index = getGuaIndex(drawZhiGua);
                String result = "";
                try {
                    JSONArray yaoCi = data.getJSONObject(index).getJSONArray("yaoCi");
                    // With five changing lines, buBianIndex holds exactly one position.
                    result = yaoCi.getString(Integer.valueOf(buBianIndex.get(0)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message.put("content", result);
            }
            break;
            case 6: {// all six lines changing: all-yang and all-yin hexagrams have an extra seventh text

                // The pattern is stripped the same way as in getGuaIndex, so six yang lines give
                // "[111111]".
                String current = drawBenGua.toString().replace(" ", "").replace(",", "");
                if (current.equals("[111111]")) {
                    String result = null;
                    try {
                        // Relies on data entries 0 and 1 being the all-yang and all-yin hexagrams,
                        // whose yaoCi have a seventh element at index 6.
                        JSONArray yaoCi = data.getJSONObject(0).getJSONArray("yaoCi");
                        result = yaoCi.getString(6);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    message.put("content", result);
                } else if (current.equals("[000000]")) {
                    String result = null;
                    try {
                        JSONArray yaoCi = data.getJSONObject(1).getJSONArray("yaoCi");
                        result = yaoCi.getString(6);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    message.put("content", result);
                }
                else{
                    // Any other all-changing pattern falls back to the changed hexagram's guaCi.
                    int index = getGuaIndex(drawZhiGua);
                    String result = "";
                    try {
                        result = data.getJSONObject(index).getString("guaCi");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    message.put("content", result);
                }


            }

            break;

            // On a single call, sumBian counts within six lines and so stays between 0 and 6; this
            // branch is not reached.
            default:
                break;
        }

        // Both titles come from these lookups and are "" when a pattern has no matching entry.
        guaName = getGuaName(drawBenGua);

        guaNameZhi = getGuaName(drawZhiGua);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * As in the calendar screen, the interstitial is shown as soon as it loads, which can be while
     * the progress dialog is still up.
     */
    protected void initInsertAd() {
        InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                        mInterstitialAd.show(ZyActivityDe.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        // Handle the error
                        mInterstitialAd = null;
                    }
                });
    }
    private void initList() {

    }


    private void initView() {

    }


}
