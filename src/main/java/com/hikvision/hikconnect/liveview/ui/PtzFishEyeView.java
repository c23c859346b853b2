/*
 * A FrameLayout that inflates ptz_fish_layout into itself, binds its four SurfaceViews, gives each
 * a transparent pixel format and keeps them in a list for callers. Each constructor runs init, so
 * the list already holds all four surfaces when construction ends.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

import java.util.ArrayList;
import java.util.List;

public class PtzFishEyeView extends FrameLayout {

    @Bind(R.id.surface_1)
    SurfaceView mSurfaceView1;

    @Bind(R.id.surface_2)
    SurfaceView mSurfaceView2;

    @Bind(R.id.surface_3)
    SurfaceView mSurfaceView3;

    @Bind(R.id.surface_4)
    SurfaceView mSurfaceView4;


    private List<SurfaceView> surfaceList = new ArrayList<>();


    public PtzFishEyeView(Context context) {
        super(context);
        init();
    }

    public PtzFishEyeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtzFishEyeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ptz_fish_layout,this);
        // Fills the four fields through PtzFishEyeView$$ViewBinder; they are null before this
        // call.
        ButterKnife.bind(this,view);

        mSurfaceView1.getHolder().setFormat(PixelFormat.TRANSPARENT);
        mSurfaceView2.getHolder().setFormat(PixelFormat.TRANSPARENT);
        mSurfaceView3.getHolder().setFormat(PixelFormat.TRANSPARENT);
        mSurfaceView4.getHolder().setFormat(PixelFormat.TRANSPARENT);

        // Adding in order 1 to 4 makes list index 0 surface_1 and index 3 surface_4.
        surfaceList.add(mSurfaceView1);
        surfaceList.add(mSurfaceView2);
        surfaceList.add(mSurfaceView3);
        surfaceList.add(mSurfaceView4);

    }

   /**
    * Returns the field itself, not a copy, so a caller's changes alter this view's list.
    */
   public List<SurfaceView> getSurfaceList(){
        return surfaceList;
   }

}
