// Stand-in for the app's custom video player view: a plain cn.jzvd.JzvdStd (jiaozivideoplayer 7.7.0).
package cn.rohugjzvd.memo.CustomJzvd;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class MyJzvdStd extends JzvdStd {

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
