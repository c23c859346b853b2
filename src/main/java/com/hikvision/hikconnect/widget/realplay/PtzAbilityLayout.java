/*
 * A PTZ control panel that inflates ptz_capacity_frame into itself, binds its views, and turns
 * presses on two add buttons and two minus buttons into command callbacks. Each add button reports
 * commands[0] and each minus button reports commands[1] through OnAbilityClickListener, once on
 * press and once on release, so setCommand should supply at least two entries before touches
 * arrive. The panel shows either its speed bar or its function buttons, switched by
 * setShowSpeedBar, and getIndexProgressBar hands the speed bar out.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.IndexProgressBar;

public class PtzAbilityLayout extends LinearLayout
{
    @Bind(R.id.ptz_add_btn)
    Button mAddBtn;
    @Bind(R.id.ptz_pop_length_add)
    Button mAddIconBtn;
    @Bind(R.id.ptz_minus_btn)
    Button mMinusBtn;
    @Bind(R.id.ptz_pop_length_subtract)
    Button mMinusIconBtn;
    @Bind(R.id.title_name_tv)
    TextView mTitleNameTv;
    @Bind(R.id.ptz_function_layout)
    LinearLayout mPtzFunctionLayout;
    @Bind(R.id.ptz_speed_bar)
    IndexProgressBar mPtzSpeedBar;
    
    /**
     * Starts as two zeros until setCommand replaces it; index 0 is the add command and index 1 the
     * minus command.
     */
    private int[] commands;
    private OnAbilityClickListener onAbilityClickListener;
    
    public PtzAbilityLayout(final Context context) {
        this(context, null);
    }
    
    public PtzAbilityLayout(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }
    
    public PtzAbilityLayout(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.commands = new int[2];
        // Inflating with this view as root attaches the layout's views to this panel, so the bind
        // below can find them.
        final View inflate = LayoutInflater.from(context).inflate(R.layout.ptz_capacity_frame, this);
        ButterKnife.bind(this, inflate);
        // The icon and text version of each button get listeners with the same flag, so both send
        // the same command.
        this.mAddIconBtn.setOnTouchListener(new AbilityTouchListener(true));
        this.mAddBtn.setOnTouchListener(new AbilityTouchListener(true));
        this.mMinusIconBtn.setOnTouchListener(new AbilityTouchListener(false));
        this.mMinusBtn.setOnTouchListener(new AbilityTouchListener(false));
    }
    
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }
    
    /**
     * The array is kept by reference, so later writes to it change the commands reported; it needs
     * at least two entries.
     */
    public void setCommand(final int[] commands) {
        this.commands = commands;
    }
    
    public void setAddIcon(final int resource) {
        this.mAddIconBtn.setBackgroundResource(resource);
    }
    
    public void setMinusIcon(final int resource) {
        this.mMinusIconBtn.setBackgroundResource(resource);
    }
    
    public void setTitleName(final int text) {
        this.mTitleNameTv.setText(text);
    }
    
    public IndexProgressBar getIndexProgressBar() {
        return this.mPtzSpeedBar;
    }
    
    /**
     * The speed bar and the function buttons are shown one at a time.
     */
    public void setShowSpeedBar(final boolean b) {
        if (b) {
            this.mPtzSpeedBar.setVisibility(View.VISIBLE);
            this.mPtzFunctionLayout.setVisibility(View.GONE);
        }
        else {
            this.mPtzSpeedBar.setVisibility(View.GONE);
            this.mPtzFunctionLayout.setVisibility(View.VISIBLE);
        }
    }
    
    public void setOnAbilityClickListener(final OnAbilityClickListener onAbilityClickListener) {
        this.onAbilityClickListener = onAbilityClickListener;
    }
    
    public OnAbilityClickListener getOnAbilityClickListener() {
        return this.onAbilityClickListener;
    }
    
    public interface OnAbilityClickListener
    {
        /**
         * Receives the command of the touched button and whether the touch has ended.
         */
        void onAbilityPressed(int p0, boolean p1);
    }
    
    final class AbilityTouchListener implements OnTouchListener
    {
        /**
         * True selects commands[0], false selects commands[1].
         */
        private boolean isAdd;
        
        public AbilityTouchListener(final boolean isAdd) {
            this.isAdd = isAdd;
        }
        
        /**
         * Sends the button's command with false on press and true on release or cancel. Other
         * actions report nothing.
         */
        @Override
        public final boolean onTouch(final View view, final MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (PtzAbilityLayout.this.onAbilityClickListener != null) {
                    PtzAbilityLayout.this.onAbilityClickListener.onAbilityPressed(this.isAdd ? PtzAbilityLayout.this.commands[0] : PtzAbilityLayout.this.commands[1], false);
                }
            }
            else if ((motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) && PtzAbilityLayout.this.onAbilityClickListener != null) {
                PtzAbilityLayout.this.onAbilityClickListener.onAbilityPressed(this.isAdd ? PtzAbilityLayout.this.commands[0] : PtzAbilityLayout.this.commands[1], true);
            }
            // Returning false lets the button's own touch handling, such as its pressed state,
            // still run.
            return false;
        }
    }
}
