// Stand-in for the TxtReader library's com.bifan.txtreaderlib.ui.HwTxtPlayActivity: shows a text file's text.
package com.bifan.txtreaderlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class HwTxtPlayActivity extends Activity {
    private static final String EXTRA_PATH = "FilePath";
    private static final String EXTRA_NAME = "FileName";

    public static void loadTxtFile(Context context, String filePath, String fileName) {
        Intent intent = new Intent(context, HwTxtPlayActivity.class);
        intent.putExtra(EXTRA_PATH, filePath);
        intent.putExtra(EXTRA_NAME, fileName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(getIntent().getStringExtra(EXTRA_PATH));
        String name = getIntent().getStringExtra(EXTRA_NAME);
        setTitle(TextUtils.isEmpty(name) ? file.getName() : name);

        TextView textView = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setTextSize(18);
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            textView.setText(out.toString("UTF-8"));
        } catch (IOException e) {
            textView.setText("无法打开文件: " + file.getPath());
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
