/*
 * Shows a phone-number-and-password screen in one of two modes, chosen by the "loginb" intent
 * extra: 3 gives login and 4 gives registration. Each button handler checks its input with regexes
 * and builds a map of time, version, format, mobile and password. It signs that map with
 * ToolsUtil.sign and hands it to loginHttp or registerHttp, which POST the fields as a form to
 * Common.str_urlblog plus a script name through OkHttp. The isNetting flag is set before a request
 * and cleared on failure or a non-success status, so further taps are ignored while one is
 * pending. On status "1" the reply's token and name are saved with Common.WriteSP and the screen
 * finishes; a registration instance opened from this screen returns result code 11, which closes
 * this one too.
 */
package me.melnevik.foge.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class RloginActivity extends BaseActivity {
    private static final String SPLASH_FILE_NAME = "splash";


    @Bind(R.id.phonenumber)
    private EditText phonenumber;
    @Bind(R.id.passnumber)
    private EditText passnumber;

    @Bind(R.id.btnlogin)
    TextView btnlogin;
    @Bind(R.id.btnregister)
    TextView btnregister;
    @Bind(R.id.btnforget)
    TextView btnforget;
    @Bind(R.id.btnbottom)
    LinearLayout btnbottom;
    @Bind(R.id.btnregisterin)
    TextView btnregisterin;


    /**
     * Replaced by each request method and cancelled on the UI thread when a reply or failure
     * arrives, and again in onDestroy.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Written both by the click handlers and by OkHttp callbacks; true from just before a request
     * until a failure or non-success reply resets it.
     */
    private boolean isNetting = false;//是否正在请求网络


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rlogin);

        isNetting = false;

        // Defaults to 0 when the extra is absent; any value other than 3 or 4 keeps the layout as
        // inflated and leaves the title unchanged.
        int loginMode = getIntent().getIntExtra("loginb",0);
        if(loginMode == 3)
        {
            setTitle("用户登录");
            btnregister.setVisibility(View.GONE);
            passnumber.setHint("请输入密码");
        }
        else if(loginMode == 4)
        {
            setTitle("用户注册");
            btnregister.setVisibility(View.VISIBLE);
            // Registration hides the login button and the bottom row, so only btnregister can send
            // a request.
            btnbottom.setVisibility(View.GONE);
            btnlogin.setVisibility(View.GONE);
            passnumber.setHint("请输入六位数字密码");
        }

        phonenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        passnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only warns and never truncates the text. Typing a 7th character shows the toast,
                // and every further change while the length is above 6 shows it again.
                int length = editable.length();
                if(length > 6)
                {
                    ToastUtils.show("您的密码已超过6位");
                }
            }
        });

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phone = phonenumber.getText().toString();
                boolean phoneOk = isPhoneNumber( phone );

                String password = passnumber.getText().toString();
                isNumber( password );

                // Only the phone number blocks a login here; the password is sent exactly as
                // typed.
                if(!phoneOk)
                {
                    ToastUtils.show("请输入正确的手机号");
                    return ;
                }


                // The time is fetched on each click, so every request carries a fresh timestamp
                // and therefore a fresh signature.
                Map<String, Object> map = new HashMap<>();
                map.put("time", ToolsUtil.getTime());
                map.put("version", "1");
                map.put("format", "android");

                map.put("mobile",phonenumber.getText().toString());
                map.put("password",passnumber.getText().toString());

                // Signed over the five entries before keycode is added, so keycode is not part of
                // its own input; adding keycode first would change the value sent.
                String key = ToolsUtil.sign(map, "LOGIN_SIGN_KEY");
                map.put("keycode", key);

                // Checked after the map is built, so a tap during a pending request builds the map
                // and then drops it.
                if (isNetting) {
                    return;
                }

                // Set before loginHttp starts the asynchronous call, so a second tap in the
                // meantime returns at the check above.
                isNetting = true;
                loginHttp(map);
            }
        });


        //注册
        btnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phonenumber.getText().toString();
                boolean phoneOk = isPhoneNumber( phone );

                String password = passnumber.getText().toString();
                boolean passwordOk = isNumber( password );

                if(!phoneOk)
                {
                    ToastUtils.show("请输入正确的手机号");
                    return ;
                }
                // Registration, unlike login, also requires the password to match isNumber's
                // six-digit rule.
                if(!passwordOk)
                {
                    ToastUtils.show("请输入6位数字密码");
                    return ;
                }


                Map<String, Object> map = new HashMap<>();
                map.put("time", ToolsUtil.getTime());
                map.put("version", "1");
                map.put("format", "android");

                map.put("mobile",phonenumber.getText().toString());
                map.put("password",passnumber.getText().toString());

                // Uses a different key name from login, so the same fields give a different
                // keycode for each endpoint.
                String key = ToolsUtil.sign(map, "REGISTER_SIGN_KEY");
                map.put("keycode", key);

                if (isNetting) {
                    return;
                }

                isNetting = true;
                registerHttp( map);
            }

        });


        btnforget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //留言客服
                AlertDialog.Builder builder  = new AlertDialog.Builder(RloginActivity.this);
                // The dialog has an empty title and only shows contact text; its positive button
                // does nothing beyond closing the dialog.
                builder.setTitle("" ) .setIcon(
                        R.drawable.ic_launcher) .setMessage("请联系客服  \nEmail："+
                                "support@mail.example" +"  \n微信号："+"support_wechat" )
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                builder.create().show();
            }
        });


        //快捷注册
        btnregisterin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens another instance of this same activity in registration mode; request code
                // 11 ties its result to onActivityResult below.
                Intent it = new Intent(RloginActivity.this, RloginActivity.class);
                it.putExtra("loginb", 4);
                startActivityForResult(it, 11);
            }
        });

    }


    //11位手机号码检测
    public boolean isPhoneNumber(String phoneNumber){
        // Requires 11 digits: a 1, then 3 to 8, then nine more digits. "13812345678" passes,
        // "12812345678" fails on its second digit, and a 12-digit "138123456789" fails at $. With
        // ^ and $, find() acts as a whole-string match.
        String regExp = "^1[345678]\\d{9}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phoneNumber);
        return m.find();
    }


    //6位数字密码
    public boolean isNumber(String password){
        // Exactly six digits. "123456" passes, while "12345a" and "1234567" fail.
        String regExp = "^\\d{6}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(password);
        return m.find();
    }

    //其他检测
    public  boolean isPhoneNumber1(String phoneNumber){
        // A narrower prefix list: 13 followed by any digit, 147, 150–159, 177 or 180–189, then
        // eight digits, for 11 in total. "14712345678" passes and "14512345678" fails.
        String regex="^[1]([3][0-9]{1}|50|51|52|53|54|55|56|57|58|59|47|77|80|81|82|83|84|85|86|87|88|89)[0-9]{8}$";
        Pattern p=Pattern.compile(regex);
        Matcher m=p.matcher(phoneNumber);
        return m.find();
    }



    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels a dialog still showing when the screen goes away mid-request, so it does not
        // outlive its window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }


    //注册请求
    private void registerHttp(Map<String, Object> param) {
        // A fresh dialog replaces the field on each request, so the callbacks and onDestroy act on
        // the latest one.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
        mProgressDialog.show();

        // Registration posts to member.php under the shared base URL; login uses login.php.
        String weburl = Common.str_urlblog + "member.php";
        OkHttpClient mClient = new OkHttpClient();

        // Expects the six keys the click handler put in the map; if any were missing, get would
        // return null and toString would throw here.
        String amobile = param.get("mobile").toString();
        String apassword = param.get("password").toString();

        String akeycode = param.get("keycode").toString();
        String atime  = param.get("time").toString();
        String aversion  = param.get("version").toString();
        String aformat  = param.get("format").toString();

        RequestBody requestBody = new FormBody.Builder()
                .add("mobile", amobile)
                .add("password",apassword )
                .add("keycode",akeycode)
                .add("time",atime)
                .add("version",aversion)
                .add("format", aformat)
                .build();

        Request request = new Request.Builder()
                .post(requestBody)
                .url(weburl)
                .build();
        Call call = mClient.newCall(request);
        // enqueue returns at once and runs the callbacks on an OkHttp background thread, which is
        // why every dialog or toast step goes through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reset on a network failure so the register button can send again.
                isNetting = false;

                try {
                    RloginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.cancel();
                            }
                            ToastUtils.show("加载失败，请检查网络后重试");
                        }
                    });
                } catch (Exception e1) {
                    isNetting = false;
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The dialog is dismissed first, whatever the reply contains.
                    RloginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.cancel();
                            }
                        }
                    });

                    // Read inside the try, so a reply cut short ends in the catch below.
                    String json = response.body().string();

                    JSONObject jsObj = new JSONObject(json);
                    // Android's JSONObject.getString also turns a numeric 1 into "1". A missing
                    // key throws and ends in the catch, which shows the load-failure message.
                    String status = jsObj.getString("status");
                    if(status.equals("1"))
                    {
                        // The token and name are both required on success. If the token is
                        // missing, nothing is stored and the screen stays open with the
                        // load-failure toast. If only the name is missing, the token is already
                        // saved but the screen still stays open.
                        String token = jsObj.getString("token");

                        // Stored under the same names that RpublishActivity reads back with
                        // Common.ReadSP to fill its token and mobile fields.
                        Common.WriteSP(RloginActivity.this, "keytoken", "keytokenv", token);

                        String name = jsObj.getString("name");
                        Common.WriteSP(RloginActivity.this, "keyname", "keynamev", name);


                        Intent dataIntent = new Intent();
                        dataIntent.putExtra("result", "my");
                        // Result code 11 is what onActivityResult in the launching instance checks
                        // before closing itself as well.
                        setResult(11,dataIntent);

                        // isNetting stays true on success, so no further request can start while
                        // the screen closes.
                        RloginActivity.this.finish();

                        final String strmsg = jsObj.getString("msg");
                        RloginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(strmsg);
                            }
                        });
                    }
                    else
                    {
                        // For a non-success status, the flag is reset and the server's msg is
                        // shown, so the user can correct the input and retry.
                        isNetting = false;
                        final String strmsg = jsObj.getString("msg");
                        RloginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(strmsg);
                            }
                        });
                    }
                } catch (Exception e) {
                    // A bad or incomplete reply lands here. The dialog has already been dismissed,
                    // and the load-failure message is shown unless the reply already succeeded.
                    isNetting = false;
                    RloginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A success already closed the screen; only a missing msg is lost.
                            if (!isFinishing()) ToastUtils.show(R.string.load_fail);
                        }
                    });
                }
            }
        });

    }


    //登录请求
    private void loginHttp(Map<String, Object> param) {
        // Same dialog, form and callback structure as registerHttp, aimed at login.php.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
        mProgressDialog.show();

        String weburl = Common.str_urlblog + "login.php";
        OkHttpClient mClient = new OkHttpClient();

        String amobile = param.get("mobile").toString();
        String apassword = param.get("password").toString();

        String akeycode = param.get("keycode").toString();
        String atime  = param.get("time").toString();
        String aversion  = param.get("version").toString();
        String aformat  = param.get("format").toString();

        RequestBody requestBody = new FormBody.Builder()
                .add("mobile", amobile)
                .add("password",apassword )
                .add("keycode",akeycode)
                .add("time",atime)
                .add("version",aversion)
                .add("format", aformat)
                .build();

        Request request = new Request.Builder()
                .post(requestBody)
                .url(weburl)
                .build();
        Call call = mClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetting = false;

                try {
                    RloginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.cancel();
                            }
                            ToastUtils.show("加载失败，请检查网络后重试");
                        }
                    });
                } catch (Exception e1) {
                    isNetting = false;
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    RloginActivity.this.runOnUiThread(new Runnable() {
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
                        String token = jsObj.getString("token");

                        Common.WriteSP(RloginActivity.this, "keytoken", "keytokenv", token);

                        String name = jsObj.getString("name");
                        Common.WriteSP(RloginActivity.this, "keyname", "keynamev", name);

                        // No result is set before finishing, so a caller that used
                        // startActivityForResult receives RESULT_CANCELED.
                        RloginActivity.this.finish();

                        final String strmsg = jsObj.getString("msg");
                        RloginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(strmsg);
                            }
                        });
                    }
                    else
                    {
                        final String strmsg = jsObj.getString("msg");
                        RloginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(strmsg);
                            }
                        });
                        // Reset only after the msg was read, so a reply without msg reaches the
                        // catch, which resets the flag as well.
                        isNetting = false;
                    }
                } catch (Exception e) {
                    isNetting = false;
                    RloginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A success already closed the screen; only a missing msg is lost.
                            if (!isFinishing()) ToastUtils.show(R.string.load_fail);
                        }
                    });
                }
            }
        });

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Closes this screen only when the registration instance it launched succeeded with result
        // code 11; a failed registration or a back press returns another code and leaves it open.
        if (requestCode == 11) {
            if (resultCode == 11) {

                RloginActivity.this.finish();
            }

        }

    }


    private void startMusicActivity() {

    }



}
