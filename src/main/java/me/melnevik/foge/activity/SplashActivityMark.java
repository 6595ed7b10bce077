/*
 * Gates entry to MusicActivity behind a consent checkbox. The checkbox state is saved to the
 * "datainputc" preferences under "isMarried" whenever it changes, and onStart reads it back, so
 * once a user has agreed the screen opens MusicActivity and finishes right away. Both buttons do
 * the same check: with the box ticked they open MusicActivity and finish, otherwise they show a
 * toast. Tapping the label opens a dialog with the text of the raw resource yszc behind an
 * introduction, and the value from DeviceUtil.isDevice() chooses the label, toast, title and
 * introduction wording.
 */
package me.melnevik.foge.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import me.melnevik.foge.R;
import me.melnevik.foge.utils.DeviceUtil;

public class SplashActivityMark extends AppCompatActivity {

    private static final String SPLASH_FILE_NAME = "splash";
    CheckBox checkbox;
    TextView inputText;
    TextView textlabel;
    Button btton,bttonn;
    /**
     * Result of DeviceUtil.isDevice(); 1 adds the user agreement to the label, toast and dialog
     * title, and 2 switches the dialog introduction.
     */
    int itype;
    /**
     * Toast text shown when a button is pressed without the box ticked; set in onCreate to match
     * itype.
     */
    String toastt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashmark);
         btton=findViewById(R.id.btn);
        bttonn=findViewById(R.id.btnn);
        checkbox = findViewById(R.id.checkBox);
        // inputText and textlabel are both bound to tv_yinsi, so the label whose text is set below
        // is the same view that opens the dialog.
        inputText=findViewById(R.id.tv_yinsi);
        textlabel=findViewById(R.id.tv_yinsi);
        inputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogShow();
            }
        });
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences preferences = getSharedPreferences("datainputc", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Written with commit, a synchronous write, so the value is stored before onStart
                // or a later launch reads it.
                editor.putBoolean("isMarried", isChecked);
                editor.commit();
            }
        });
        itype= DeviceUtil.isDevice();
        textlabel.setText("已阅读隐私条款");
        toastt="请勾选，已阅读隐私条款";
        if(itype==1)
        {
            toastt="请勾选，已阅读隐私条款与用户协议";
            textlabel.setText("已阅读隐私条款与用户协议");
        }
        // 恢复上次保存的勾选状态
        SharedPreferences preferences = getSharedPreferences("datainputc", Activity.MODE_PRIVATE);
        boolean agreed = preferences.getBoolean("isMarried", false);
        // The listener is already attached, so restoring a saved true fires it and writes the same
        // value back; a saved false changes nothing.
        checkbox.setChecked(agreed);

        btton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Leaving is only allowed with the box ticked; finish removes this screen so going
                // back from MusicActivity does not return here.
                if(checkbox.isChecked())
                {
                    SplashActivityMark.this.startMusicActivity();
                    SplashActivityMark.this.finish();
                }
                else
                {
                    Toast.makeText(SplashActivityMark.this,toastt, Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Same behaviour as btton; either button can be used to continue.
        bttonn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(checkbox.isChecked())
                {
                    SplashActivityMark.this.startMusicActivity();
                    SplashActivityMark.this.finish();
                }
                else
                {
                    Toast.makeText(SplashActivityMark.this,toastt, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
    public void dialogShow() {
        String content = getFromRaw();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_xieyi_yinsi_style, null);
        TextView tv_title = v.findViewById(R.id.tv_title);
        tv_title.setText("隐私条款");
        if(itype==1)
        {
            tv_title.setText("隐私条款与用户协议");
        }
        TextView tv_content = v.findViewById(R.id.tv_content);
        tv_content.setText(content);
        Button tv_cancle = v.findViewById(R.id.tv_cancle);
        Button tv_sure = v.findViewById(R.id.tv_sure);
        // show() both builds and displays the dialog; the button listeners below capture it to
        // dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(v)
                .show();
        // Both dialog buttons only cancel the dialog; neither one ticks the checkbox.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
    // 读取raw里的yszc文件，并在前面加上应用说明
    public String getFromRaw() {
        try {
            // Reads with the platform default charset, unlike getString, which forces UTF-8.
            InputStreamReader inputReader = new InputStreamReader(getResources().openRawResource(R.raw.yszc));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String result = "";
            // Each line is appended with a trailing newline, so the result ends in a newline when
            // the file is not empty.
            while ((line = bufReader.readLine()) != null)
                result += "" + line + "\n";
            bufReader.close();
            String intro="应用名称: 佛歌佛曲佛经\n\n公司名称: 样例工作室\n\n欢迎您使用佛歌佛曲佛经，佛歌佛曲佛经是由样例工作室向佛友用户提供的网络平台。为保证您的权益，便于更好地使用服务，请您务必认真阅读本协议。\n\n";
            // For itype 2 the introduction is replaced; any other value keeps the first one.
            if(itype==2)
            {
                intro="应用名称: 佛歌及时听\n\n公司名称: 样例工作室\n\n欢迎您使用佛歌及时听，佛歌及时听是由样例工作室向佛友用户提供的网络平台。为保证您的权益，便于更好地使用服务，请您务必认真阅读本协议。\n\n";
            }
            result=intro+result;
            return result;
        } catch (Exception e) {
            // Any failure, including a missing resource, yields an empty string, which the dialog
            // then shows as blank content.
            e.printStackTrace();
        }

        return "";
    }

    public String initAssets( String assets_file_name ) {

        InputStream is;
        // Stays null if the asset cannot be opened, so callers get null rather than an empty
        // string.
        String result=null;
        try {
            is =getAssets().open(assets_file_name);
            result=getString(is);
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the stream as UTF-8, line by line, adding a newline after each line; a read error
     * stops early and returns what was read so far.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    @Override
    public void onStart() {
        super.onStart();
        checkService();
    }
    /**
     * Called from onStart, which runs after onCreate, so an earlier agreement sends the user
     * straight on before they can use this screen's controls.
     */
    private void checkService() {
        SharedPreferences preferences = getSharedPreferences("datainputc", Activity.MODE_PRIVATE);
        boolean agreed = preferences.getBoolean("isMarried", false);
        if(!agreed)
        {
            return;
        }
        else
        {
            SplashActivityMark.this.startMusicActivity();
            SplashActivityMark.this.finish();
        }
    }
    protected void onDestroy() {
        super.onDestroy();

    }
    private void startMusicActivity() {
        startActivity(new Intent(this, MusicActivity.class));
    }
    /**
     * Overridden with an empty body, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
