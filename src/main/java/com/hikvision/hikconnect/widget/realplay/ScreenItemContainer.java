/*
 * One cell of a multi-screen live view. It inflates a layout with a surface for video, a loading
 * layer, a control layer, a framed layer and a status text, all stacked inside this FrameLayout.
 * The background colors show whether the cell is selected, and resizeViews sets the layers to one
 * size together. The index, row, column, serial, ratio and rectangle fields are only stored and
 * returned here, for the callers of the setters.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

/**
 * 直播界面显示的单个屏幕盒子
 */
public class ScreenItemContainer extends FrameLayout {

    /** 分屏中的屏幕索引 */
    private int screenIndex;
    /** 播放器所在的surface显示控件 */
    private SurfaceView surfaceView;
    /** 更新播放失败或成功信息 */
    private TextView playInfoView;
    //上层控制层
    private LinearLayout loadingLayout;
    private LinearLayout controlLayout;
    private FrameLayout screenFrame;

    /**
     * Kept as height over width: 9 / 16 = 0.5625.
     */
    private float realRatio = 0.5625f;	//比率默认为16 ： 9

    /**
     * -1 until setWindowSerial is called; it also appears in the background log line.
     */
    private int windowSerial = -1;
    private int rowIndex = 0;
    private int columnIndex = 0;
    /**
     * Final: setCGRect copies the caller's values into this object instead of keeping the caller's
     * rectangle, so getCGRect always returns the same instance.
     */
    private final CGRect cgRect = new CGRect();
    /**
     * Writing this field directly does not repaint; setViewSelected sets it and also updates the
     * background.
     */
    boolean viewSelected = false;
    private boolean layoutDone = false;

    public ScreenItemContainer(Context context) {
        super(context);
        initViews();
    }

    public ScreenItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ScreenItemContainer(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * 初始化各控件布局
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.single_liveview_tab, this);
        playInfoView = (TextView) findViewById(R.id.play_info_tv);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);//播放区域
        loadingLayout = (LinearLayout) findViewById(R.id.realplay_loading_pb_ly);
        controlLayout = (LinearLayout) findViewById(R.id.liveview_item_control);
        screenFrame = (FrameLayout) findViewById(R.id.screen_frame_layout);

        // Applies the unselected colors at creation. screenFrame must already be found, because
        // updateBackground uses it.
        updateBackground();
    }

    public void setViewSelected(boolean selected) {
        viewSelected = selected;
        updateBackground();
    }

    private void updateBackground(){
        Log.d("ScreenFrameLayout",windowSerial+":"+layoutDone+"  "+viewSelected);
        // When selected, the container takes color c1 and the inner frame turns transparent, so
        // the container color shows through. When not selected, the container takes the preview
        // color and the frame turns gray.
        if (viewSelected) {
          setBackgroundResource(R.color.c1);
            screenFrame.setBackgroundResource(R.color.transparent);
        } else {
            setBackgroundResource(R.color.preview_surface_color);
            screenFrame.setBackgroundResource(R.color.gray_text);
        }
    }

    /**
     * 通过指定宽和高来设定各显示层的大小，surfaceView 仅在已有非零尺寸时才更新
     *
     * @param width 宽
     * @param height 高
     */

    public final void resizeViews(int width, int height) {
        {
            FrameLayout.LayoutParams liveViewParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) count as nonzero, so those are replaced by
            // the given size. A 0 in either dimension leaves the surface unchanged.
            if (liveViewParams.width != 0 && liveViewParams.height != 0) {
                liveViewParams.width = width;
                liveViewParams.height = height;
                surfaceView.setLayoutParams(liveViewParams);
            }
        }
        {
            // The loading, control and frame layers are always resized, whatever their current
            // size.
            FrameLayout.LayoutParams loadingParams = (FrameLayout.LayoutParams)loadingLayout.getLayoutParams();
            loadingParams.width = width;
            loadingParams.height = height;
            loadingLayout.setLayoutParams(loadingParams);
        }
        {
            FrameLayout.LayoutParams controlParams = (FrameLayout.LayoutParams)controlLayout.getLayoutParams();
            controlParams.width = width;
            controlParams.height = height;
            controlLayout.setLayoutParams(controlParams);
        }
        {
            FrameLayout.LayoutParams windowParams = (FrameLayout.LayoutParams)screenFrame.getLayoutParams();
            windowParams.width = width;
            windowParams.height = height;
            screenFrame.setLayoutParams(windowParams);
        }

    }

    /**
     * 设置播放信息
     *
     * @param info 播放信息
     */
    public void setPlayInfo(String info) {
        playInfoView.setText(info);
    }

    // =======setter && getter========
    public int getScreenIndex() {
        return screenIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public float getRealRatio() {
        return realRatio;
    }

    public void setRealRatio(float realRatio) {
        this.realRatio = realRatio;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    /**
     * The x, y, width and height fields and the four edges are copied one by one.
     */
    public void setCGRect(CGRect rect) {
        cgRect.x = rect.x;
        cgRect.width = rect.width;
        cgRect.y = rect.y;
        cgRect.height = rect.height;
        cgRect.set(rect.left, rect.top, rect.right, rect.bottom);
    }

    public CGRect getCGRect() {
        return cgRect;
    }

    public int getWindowSerial() {
        return windowSerial;
    }

    public void setWindowSerial(int windowSerial) {
        this.windowSerial = windowSerial;
    }
}
