/*
 * Shows a list of blog entries fetched from a server, in a public mode (blogb extra 3) or a
 * per-user mode (blogb extra 4), filtered by the type extra. onCreate reads the extras, sets the
 * title and labels, wires the two top buttons, then calls init and onLoad. Loads go through
 * getInfo, which builds signed parameters, and blogHttp, which posts a form and parses the JSON
 * reply on the OkHttp callback thread. Parsed entries are copied into mBlogList on the UI thread
 * and the adapter is refreshed. The ispublish flag, set when the publish screen returns, makes
 * that refresh scroll to the top.
 */
package me.melnevik.foge.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.melnevik.foge.R;
import me.melnevik.foge.adapter.RblogAdapter;
import me.melnevik.foge.model.BlogInfo;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.utils.ToastUtils;
import me.melnevik.foge.utils.ToolsUtil;
import me.melnevik.foge.utils.binding.Bind;
import me.melnevik.foge.widget.AutoLoadListView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class RblogActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AutoLoadListView.OnLoadListener {
    /**
     * Same list object that is handed to RblogAdapter below, so it is refilled in place with clear
     * and addAll on the UI thread before notifyDataSetChanged.
     */
    private List<BlogInfo> mBlogList = new ArrayList<BlogInfo>();
    private RblogAdapter mAdapter = new RblogAdapter(mBlogList);
    /**
     * Reset to 1 in onCreate and sent as the page form field; nothing in this class changes it, so
     * every load requests page 1.
     */
    private int mPage = 1;
    List<BlogInfo> list = new ArrayList<BlogInfo>();
    private ProgressDialog mProgressDialog = null;
    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;
    @Bind(R.id.lv_online_music_list)
    private AutoLoadListView lvOnlineMusic;
    @Bind(R.id.my_regret)
    private TextView my_regret;
    @Bind(R.id.publish_regret)
    private TextView publish_regret;
    /**
     * Copy of the blogb extra: 3 selects the public form body and 4 the per-user one that adds
     * mobile and token.
     */
    private int ifromType = 0;
    /**
     * Overwritten in onCreate from the type extra (0 when absent); the click listeners read it at
     * click time, so they see the extra's value.
     */
    private int imType = 1;
    @Bind(R.id.my_top)
    LinearLayout my_top;
    /**
     * Set only in onActivityResult after a successful publish, and cleared by the next list
     * refresh.
     */
    boolean ispublish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rblog);

        // Returns before any listener is wired or any load starts, so the screen stays empty when
        // the check fails.
        if (!checkServiceAlive())
            return;

        ispublish = false;
        // Token or name missing or equal to "0" sends the user to the login screen with loginb 3;
        // otherwise this same activity is reopened with blogb 4 and the current type, giving the
        // per-user list.
        my_regret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = Common.ReadSP(RblogActivity.this, "keytoken", "keytokenv");
                String name = Common.ReadSP(RblogActivity.this, "keyname", "keynamev");
                if (token == null || token.equals("0") || name == null || name.equals("0")) {
                    Intent intent = new Intent(RblogActivity.this, RloginActivity.class);
                    intent.putExtra("loginb", 3);
                    RblogActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(RblogActivity.this, RblogActivity.class);
                    intent.putExtra("blogb", 4);
                    intent.putExtra("type", imType);
                    RblogActivity.this.startActivity(intent);
                }
            }
        });
        // Same login check as above; a logged-in user gets the publish screen, started for result
        // with request code 18, which onActivityResult matches.
        publish_regret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = Common.ReadSP(RblogActivity.this, "keytoken", "keytokenv");
                String name = Common.ReadSP(RblogActivity.this, "keyname", "keynamev");
                if (token == null || token.equals("0") || name == null || name.equals("0")) {
                    Intent intent = new Intent(RblogActivity.this, RloginActivity.class);
                    intent.putExtra("loginb", 3);
                    RblogActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(RblogActivity.this, RpublishActivity.class);
                    intent.putExtra("type", imType);
                    RblogActivity.this.startActivityForResult(intent, 18);
                }
            }
        });

        mPage = 1;
        Intent intent = this.getIntent();
        int blogb = intent.getIntExtra("blogb", 0);
        // A type outside 1, 3 and 5, including the default 0, matches no branch below, so the
        // title and button labels keep their layout values.
        imType = intent.getIntExtra("type", 0);
        ifromType = blogb;
        if (ifromType == 3) {
            if (imType == 1){
                this.setTitle("忏悔");
                my_regret.setText("我的仟悔");
                publish_regret.setText("仟悔发布");
            }
            if (imType == 3){
                this.setTitle("回向");
                my_regret.setText("我的回向");
                publish_regret.setText("回向发布");
            }
            if (imType == 5){
                this.setTitle("祈福");
                my_regret.setText("我的祈福");
                publish_regret.setText("祈福发布");
            }
        }
        // Per-user mode hides my_top and only sets the title; the button labels are left
        // untouched.
        if (ifromType == 4) {
            my_top.setVisibility(View.GONE);
            if (imType == 1)
                this.setTitle("我的忏悔");
            if (imType == 3)
                this.setTitle("我的回向");
            if (imType == 5)
                this.setTitle("我的祈福");
        }

        // init runs first so the adapter is attached before the first reply can refresh it.
        init();
        onLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the service check on every resume; its result is not used here.
        checkServiceAlive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A load still in flight leaves its dialog showing, so it is cancelled here to avoid
        // leaving it over a destroyed activity.
        if(mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.cancel();
    }

    InterstitialAd mInterstitialAd;
    AdRequest adRequest = new AdRequest.Builder().build();

    protected void initInsertAd() {
    }

    /**
     * Attaches the adapter, registers this activity as the load listener and calls
     * setEnable(false) on the list.
     */
    private void init() {
        lvOnlineMusic.setAdapter(mAdapter);
        lvOnlineMusic.setOnLoadListener(this);
        lvOnlineMusic.setEnable(false);
    }

    @Override
    protected void setListener() {
        // onItemClick is empty, so taps on entries do nothing.
        lvOnlineMusic.setOnItemClickListener(this);
    }


    private void getInfo(int page) {
        // A new dialog is created for each load, after any earlier one still showing is cancelled.
        if(mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.cancel();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        Map<String, Object> params = new HashMap<>();

        // keycode is signed over time, version, format and, in mode 4, mobile; it is added after
        // signing so it is not part of its own input, and token is added afterwards, so it is not
        // signed either.
        params.put("time", ToolsUtil.getTime());
        params.put("version", "1");
        params.put("format", "android");
        if (ifromType == 4) {
            params.put("mobile", Common.ReadSP(this, "keyname", "keynamev"));
        }
        String keycode = ToolsUtil.sign(params, "SIGN_KEY_PLACEHOLDER");
        params.put("keycode", keycode);
        if (ifromType == 4) {
            params.put("token", Common.ReadSP(this, "keytoken", "keytokenv"));
        }
        blogHttp(params);
    }

    /**
     * Builds the form only from the keys getInfo put into params; page, from and type come from
     * the fields instead. A new OkHttpClient is built on every call.
     */
    private void blogHttp(Map<String, Object> params) {
        String url = Common.str_urlblog + "blog.php";
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = null;
        if (ifromType == 3) {
            // Each get must find its key or toString throws; getInfo always supplies these four.
            String keycode = params.get("keycode").toString();
            String time = params.get("time").toString();
            String version = params.get("version").toString();
            String format = params.get("format").toString();
            formBody = new FormBody.Builder()
                    .add("keycode", keycode)
                    .add("time", time)
                    .add("version", version)
                    .add("format", format)
                    .add("page", "" + mPage)
                    .add("from", "" + ifromType)
                    .add("type", "" + imType)
                    .build();//创建Form表单
        } else if (ifromType == 4) {
            String mobile = params.get("mobile").toString();
            String token = params.get("token").toString();
            String keycode = params.get("keycode").toString();
            String time = params.get("time").toString();
            String version = params.get("version").toString();
            String format = params.get("format").toString();
            formBody = new FormBody.Builder()
                    .add("mobile", mobile)
                    .add("token", token)
                    .add("keycode", keycode)
                    .add("time", time)
                    .add("version", version)
                    .add("format", format)
                    .add("page", "" + mPage)
                    .add("from", "" + ifromType)
                    .add("type", "" + imType)
                    .build();
        }
        Request request = new Request.Builder()
                .post(formBody)  // 传递表单参数
                .url(url)
                .build();
        // enqueue returns at once and runs the callbacks on a background thread, so every view or
        // toast change below goes through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            // 请求失败
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure cancels the dialog and shows the network-failure toast; the
                // list keeps its previous contents.
                try {
                    /*网络请求失败  */
                    RblogActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RblogActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                        mProgressDialog.cancel();
                                    }
                                    ToastUtils.show("加载失败，请检查网络后重试");
                                }
                            });
                        }
                    });
                } catch (Exception ignored) {
                }
            }

            // 请求成功
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Each reply fills its own list, so overlapping loads do not share one.
                List<BlogInfo> list = new ArrayList<BlogInfo>();
                try {
                    /*隐藏进度对话框  */
                    RblogActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.cancel();
                            }
                        }
                    });
                    // Reads the whole body as one string; a read error is caught by the catch
                    // below and shown as the load-failure toast.
                    String json = response.body().string();
                    JSONObject obj = new JSONObject(json);
                    // Only status "1" is treated as success; any other status shows the server's
                    // msg. A missing key throws a JSONException, and the catch shows the
                    // load-failure message.
                    if (obj.getString("status").equals("1")) {
                        // list is filled on the OkHttp callback thread and copied into mBlogList
                        // on the UI thread. The adapter's backing list is changed only on the UI
                        // thread.
                        list.clear();
                        // "data" must be an array; an empty array gives an empty list, which then
                        // clears the display.
                        JSONArray array = obj.getJSONArray("data");
                        int tot = array.length();
                        for (int n = 0; n < tot; ++n) {
                            JSONObject data = array.getJSONObject(n);
                            String content = data.getString("content");
                            // Content arrives as Base64 and is decoded with the platform default
                            // charset. Invalid Base64 throws, and the outer catch then drops the
                            // whole page with the load-failure message.
                            String itemcontent = new String(Base64.decode(content.getBytes(), Base64.DEFAULT));
                            String name = data.getString("name");

                            String itemtime = data.getString("time");

                            BlogInfo blog = new BlogInfo();
                            blog.content = itemcontent;
                            blog.time = itemtime;
                            // The shown name line joins the poster name, a fixed label and the
                            // time, in that order.
                            blog.name = name + "发布于:" + blog.time;
                            list.add(blog);
                        }
                        // Replacing rather than appending means each reply shows only that page's
                        // entries.
                        RblogActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBlogList.clear();
                                mBlogList.addAll(list);
                                mAdapter.notifyDataSetChanged();

                                // Only the first refresh after a publish jumps to the top; the
                                // flag is cleared so later loads keep the scroll position.
                                if (ispublish)
                                    lvOnlineMusic.setSelection(0);
                                ispublish = false;
                            }
                        });
                    } else {
                        // Any status other than "1" needs a msg key; without one getString throws
                        // and the catch shows the load-failure toast instead.
                        String msg = obj.getString("msg");
                        RblogActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(msg);
                            }
                        });
                    }
                } catch (Exception e) {
                    RblogActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(R.string.load_fail);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onLoad() {
        // Called from onCreate and as the list's load callback; it always reloads using the
        // current mPage.
        getInfo(mPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 18 returning result code 11 triggers a reload; any other result, including
        // a cancelled publish, leaves the list as is.
        if ((requestCode == 18) && (resultCode == 11)) {
            Bundle b = data.getExtras(); //data为发布页回传的Intent
            String str = b.getString("result");//str即为回传的值
            // Set before the reload so that reply's refresh scrolls to the top, where the new
            // entry is expected.
            ispublish = true;
            getInfo(mPage);
        }
    }

}
