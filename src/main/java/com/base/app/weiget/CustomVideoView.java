/*
 * Sizes a VideoView to a fixed width and height given through setMeasure or, while none is set, to
 * a square as wide as the width its parent offers. setMeasure only stores the pair, so it takes
 * effect on the next measure pass.
 */
package com.base.app.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    private int width;
    private int height;
    final int defaultHeight = 200;
    private Context mContext;
    public CustomVideoView(Context context) {
        super(context);
        this.mContext = context;
    }
    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }
    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height;
        // Both stored values must be positive, so a pair like 640x0 falls back to the square; for
        // example, an offered width of 720 gives 720x720.
        if(this.width>0&&this.height>0){
            width =this.width;
            height =this.height;
        }else{
            // no explicit size set: square view based on the available width
            height = width;
        }
        setMeasuredDimension(width, height);
    }
    public void setMeasure(int width,int height){
        this.width = width;
        this.height = height;
    }
}
