/*
 * Lets a signed-in user post text of at most 140 characters in one of three categories set by the
 * "type" intent extra (1, 3 or 5), each with its own title and hint. A TextWatcher keeps a counter
 * label in step with the text. The publish button rejects text over the limit, then builds and
 * signs a map from the stored name and token. publishHttp sends that map with the Base64-encoded
 * text as a form POST to publish.php, and isNetting blocks another request until one fails or
 * returns a non-success status. On creation, if there is no stored token of at least 10
 * characters, the login screen opens on top in login mode.
 */
package me.melnevik.foge.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import me.melnevik.foge.R;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.utils.ToastUtils;
import me.melnevik.foge.utils.ToolsUtil;
import me.melnevik.foge.utils.binding.Bind;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class RpublishActivity extends BaseActivity {
    private static final String SPLASH_FILE_NAME = "splash";

    @Bind(R.id.publishtext)
    TextView publishtext;
    @Bind(R.id.edittext)
    private EditText edittext;
    @Bind(R.id.counttext)
    TextView counttext;

    /**
     * The limit shared by the counter label and the publish check; both count UTF-16 chars as
     * reported by length().
     */
    final int imaxw = 140;
    /**
     * Overwritten in onCreate with the extra, which defaults to 0, and sent as the "type" form
     * field. A value other than 1, 3 or 5 leaves the title and hint unchanged.
     */
    private int imType = 1; //用户选择填写什么类型

    private ProgressDialog mProgressDialog = null;
    private boolean isNetting = false;//是否正在请求网络


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rpublish);

        counttext.setText("最多输入140字");
        isNetting = false;

        imType = getIntent().getIntExtra("type",0);
        if(imType == 1)
        {
            setTitle("仟悔发布");
            edittext.setHint("往昔所造诸恶业，皆由无始贪嗔痴。\n从身语意之所生，今对佛前求忏悔。");
        }
        else if(imType == 3)
        {
            setTitle("回向发布");
            edittext.setHint("愿以此功德，普及于一切。\n我等与众生，皆共成佛道。");
        }
        else if(imType == 5)
        {
            setTitle("祈福发布");
            edittext.setHint("愿佛光普照，六时吉祥。\n愿三宝加持，福慧双增。");
        }





        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With 150 chars the label reads "超过字数：10" in red; with 100 it reads
                // "输入字数：100/140" in light grey.
                int count = editable.length();
                if(count > imaxw)
                {
                    // Red when over the limit, light grey otherwise.
                    counttext.setTextColor(Color.RED);

                    count = count - imaxw;
                    counttext.setText("超过字数：" + count);

                }
                else
                {
                    counttext.setTextColor(Color.LTGRAY);

                    count = editable.length();
                    counttext.setText("输入字数：" + count + "/" + imaxw);
                }
            }
        });

        publishtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same count as the watcher, so exactly 140 chars passes and 141 is
                // refused.
                int count = edittext.length();
                if(count > imaxw)
                {
                    ToastUtils.show("您已超过最大字数！");
                    return ;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("time", ToolsUtil.getTime());
                map.put("version", "1");
                map.put("format", "android");

                // The "mobile" field is filled with the stored name that RloginActivity saved from
                // its reply, not with any phone input.
                map.put("mobile", Common.ReadSP(RpublishActivity.this, "keyname", "keynamev"));

                // Signed over time, version, format and mobile only; the token is added afterwards
                // and so is not covered by keycode.
                String key = ToolsUtil.sign(map, "PUBLISH_SIGN_KEY");
                map.put("keycode", key);

                map.put("token", Common.ReadSP(RpublishActivity.this, "keytoken", "keytokenv"));

                if (isNetting) {
                    return;
                }

                isNetting = true;
                publishHttp(map);

            }
        });


        //检测是否登陆了
        String token = Common.ReadSP(this,"keytoken","keytokenv");
        // An empty token, or one shorter than 10 chars such as a 9-char value, falls through and
        // opens the login screen.
        if (token.isEmpty()==false) {
            if (token.length() >= 10) {
                return;
            }
        }
        Intent it = new Intent(this, RloginActivity.class);
        it.putExtra("loginb", 3);
        // Started without a result request, so the login's result code is never read here and this
        // screen stays underneath.
        startActivity(it);

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private ServiceConnection mPlayServiceConnection;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    private boolean isSplashMark;
    @Bind(R.id.iv_splash)
    private ImageView ivSplash;


    private void publishHttp(Map<String, Object> param) {
        // A fresh dialog per request, as in the login screen, so onDestroy and the callbacks
        // cancel the current one.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
        mProgressDialog.show();

        String weburl = Common.str_urlblog + "publish.php";
        OkHttpClient mClient = new OkHttpClient();

        String amobile = param.get("mobile").toString();
        String atoken = param.get("token").toString();
        String akeycode = param.get("keycode").toString();
        String atime  = param.get("time").toString();
        String aversion  = param.get("version").toString();
        String aformat  = param.get("format").toString();

        // 内容过短时在前面补上提示语
        String text = this.edittext.getText().toString();
        // For example, "好" is sent as the hint followed by "好", empty text sends the hint alone,
        // and four or more chars are sent unchanged.
        if(text.length() <= 3)
        {
            text = this.edittext.getHint().toString() + text;
        }

        // Base64.DEFAULT inserts line breaks, so for longer text the "publish" field value
        // contains newlines.
        String strdata64 = Base64.encodeToString(toUtf8(text).getBytes(), Base64.DEFAULT);

        RequestBody requestBody = new FormBody.Builder()
                .add("mobile", amobile)
                .add("token",atoken )
                .add("keycode",akeycode)
                .add("time",atime)
                .add("version",aversion)
                .add("format", aformat)
                .add("publish",strdata64)
                .add("type",""+imType)
                .build();

        Request request = new Request.Builder()
                .post(requestBody)
                .url(weburl)
                .build();
        Call call = mClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                try {
                    // Reset before switching threads so the button works again even if posting the
                    // toast fails.
                    isNetting = false;
                    RpublishActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.cancel();
                            }
                            ToastUtils.show(R.string.load_fail);
                        }
                    });
                } catch (Exception e1) {
                    isNetting = false;
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    RpublishActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.cancel();
                            }
                        }
                    });

                    String json = response.body().string();
                    JSONObject jsObj = new JSONObject(json);
                    String status = jsObj.getString("status");
                    if(status.equals("1"))
                    {
                        // Read before finishing. If msg is missing, the catch shows the
                        // load-failure toast and the screen stays open.
                        final String strmsg = jsObj.getString("msg");


                        Intent dataIntent = new Intent();
                        dataIntent.putExtra("result", "my");
                        // Same result shape as a successful registration: code 11 with "result"
                        // set to "my".
                        setResult(11,dataIntent);

                        RpublishActivity.this.finish();

                        RpublishActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(strmsg);
                            }
                        });

                    }
                    else
                    {
                        final String strmsg = jsObj.getString("msg");
                        // A non-success status re-enables publishing and shows the server's msg.
                        isNetting = false;
                        RpublishActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(strmsg);
                            }
                        });
                    }
                } catch (Exception e) {
                    isNetting = false;
                    RpublishActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(R.string.load_fail);
                        }
                    });
                }
            }
        });

    }


    /**
     * Encodes to UTF-8 and decodes it again. For text without unpaired surrogates the result
     * equals the input; an unpaired surrogate comes back as '?'. Returns null only if the charset
     * lookup throws.
     */
    public static String toUtf8(String str) {
        String result = null;
        try {
            result = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
