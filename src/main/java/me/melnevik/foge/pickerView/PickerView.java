/*
 * A custom View that scrolls a list of strings vertically. onSizeChanged derives the text sizes
 * and the row height from the view size. onDraw draws the rows around the centre, scaling each row
 * by its distance from the centre. onTouchEvent moves the selection during a drag and reports the
 * chosen text on release. A drag offset, mMoveLen, links touch and drawing: it shifts every row
 * until release resets it to 0.
 */
package me.melnevik.foge.pickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the selected item is drawn centred and larger; dragging scrolls the items
 * and on release the centred one is selected and reported.
 */
public class PickerView extends View {

    private List<String> mDataList = new ArrayList<String>();
    private int mCurrentSelected;
    private Paint mPaint;
    /**
     * Placeholder sizes. They are replaced on the first onSizeChanged, and onDraw draws nothing
     * before the view has a height.
     */
    private float mMaxTextSize = 40;
    private float mMinTextSize = 20;
    private float mItemHeight = 56;
    private int mViewHeight;
    private int mViewWidth;
    private float mLastDownY;
    /**
     * The drag offset in pixels, kept within about half a row of 0 while dragging.
     */
    private float mMoveLen = 0;
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#333333"));
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> datas) {
        mDataList = datas;
        // A new list always starts at its first item.
        mCurrentSelected = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        mCurrentSelected = selected;
        mMoveLen = 0;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // A four-digit year must fit the view's width as well as its height.
        mMaxTextSize = Math.min(h / 6f, w / 3f);
        mMinTextSize = mMaxTextSize / 2f;
        // Continuing the example: the minimum size is 50 and a row is 140 pixels high.
        mItemHeight = mMinTextSize * 2.8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDataList.isEmpty() || mViewHeight == 0) {
            return;
        }
        float centerY = mViewHeight / 2f;
        // For example, with centerY 300 and rows 140 high, shown is 2 + 1 = 3, so rows k = -3 to 3
        // are drawn.
        int shown = (int) (centerY / mItemHeight) + 1;
        for (int k = -shown; k <= shown; k++) {
            int index = mCurrentSelected + k;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float y = centerY + mMoveLen + k * mItemHeight;
            // Scale is 1 at the centre and 0 from centerY away. In the example, k=1 gives y=440,
            // scale 1-140/300=0.533, squared 0.284, text size about 64 and alpha 129.
            float scale = 1 - Math.min(1f, Math.abs(y - centerY) / centerY);
            scale = scale * scale;
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of top plus bottom centres the glyphs vertically on y.
            canvas.drawText(mDataList.get(index), mViewWidth / 2f, y - (fm.bottom + fm.top) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returning true keeps the whole gesture, from down to up, coming to this view.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // Moving down brings the earlier items to the centre.
                while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= mItemHeight;
                }
                // The bounds stop the selection at the first and last item; beyond them the offset
                // simply grows.
                while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += mItemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing snaps the selected item to the centre. Only then is the listener told
                // which item was chosen.
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null && !mDataList.isEmpty()) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        return true;
    }
}
