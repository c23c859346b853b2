/*
 * Feeds each touch event through two tracks. Every pointer is recorded from its down to its up,
 * and the first and second pointers to lift are kept for the zoom check. Once two or more fingers
 * are down, the listener switches to multi-touch mode, ends any running direction drag, and calls
 * onScaleGesture on the final lift. In single-finger mode it measures raw screen movement from a
 * moving reference point and maps it to one of eight sectors, starting and stopping commands as it
 * goes. Lifts that end neither mode go to onClick, which tells single from double clicks with a
 * 300 ms timer on the handler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mcu.iVMS.ui.component.PTZPopFrame;
import com.mcu.iVMS.ui.control.util.Utils;
import com.videogo.util.LogUtil;

/**
 * Turns touches into PTZ callbacks. A one-finger drag picks one of eight directions, a two-finger
 * gesture reports zoom, and every lift that ends a plain tap feeds single/double click detection.
 */
public abstract class PtzTouchListener implements View.OnTouchListener {
    private static final String TAG = PtzTouchListener.class.getName();

    /**
     * Both hold raw screen coordinates. downPoint moves up to currentPoint after every step of 30
     * or more, so the direction follows the latest stretch of the drag, not the original touch.
     */
    private float[] downPoint = {0,0}, currentPoint = {0,0};
    /**
     * Sector whose start command was last sent; reset to -1 on each down so the first step always
     * sends.
     */
    private int lastSector = -1;
    private long downTime = -1;
    /**
     * True between a sector's start command and its stop; while set, lifts are not treated as
     * clicks.
     */
    private boolean isSectorActive = false;
    private boolean isMultiTouch = false;
    private GestureDetector gestureDetector;
    /**
     * Keyed by pointer id; the view-relative start and end points here are used only for the zoom
     * check.
     */
    private SparseArray<PTZPopFrame.TouchPointer> pointers = new SparseArray<>();
    private PTZPopFrame popFrame;
    /**
     * Set as pointers lift: firstPointer when two are still tracked, secondPointer when one is.
     * With three fingers, the first lift sets neither.
     */
    private PTZPopFrame.TouchPointer firstPointer,secondPointer;

    private boolean waitingSecondClick = false; //是否正在等待第二次点击
    /**
     * Bound to the looper of the thread that builds the listener; it runs singleClickTimer.
     */
    private Handler handler;// 用于延时判断单击
    /**
     * Used for stop commands; start commands in onTouch pass 4 instead.
     */
    public int speed = PtzController.defaultSpeed;// 云台移动速度,目前使用默认速度

    public PtzTouchListener(Context context) {
        popFrame = new PTZPopFrame(context);
        handler=new Handler();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int pointersCount = event.getPointerCount();
        int actionIndex = event.getActionIndex();
        int newPointerId=event.getPointerId(actionIndex);
        if (null != gestureDetector) {
            gestureDetector.onTouchEvent(event);
        }

        // 处理多指触摸事件
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                PTZPopFrame.TouchPointer pointer = popFrame.new TouchPointer(newPointerId);
                pointer.setStartPoint(event.getX(actionIndex),event.getY(actionIndex));
                pointers.put(newPointerId, pointer);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                PTZPopFrame.TouchPointer lastPointer=pointers.get(newPointerId);
                lastPointer.setEndPoint(event.getX(actionIndex),event.getY(actionIndex));
                // The size is read before the remove below, so it still counts the lifting
                // pointer.
                if (2==pointers.size()){
                    //记下第一次抬起的触摸点
                    firstPointer=lastPointer;
                }else if (1==pointers.size()){
                    //第二次抬起的触摸点
                    secondPointer=lastPointer;
                }
                pointers.remove(newPointerId);
                // A lift or cancel counts as one click unless it ends a multi-touch or a
                // direction drag.
                if (!isMultiTouch && !isSectorActive) {
                    onClick(event);
                }
                break;
        }
        //两个及以上手指按下时进入多指模式
        if (pointersCount >=2){
            isMultiTouch=true;
            if (isSectorActive){
                //立即结束，因为已经进入双指控制
                onPtzCommand(lastSector,speed,true,false);
                isSectorActive =false;
            }
        }

        if (isMultiTouch){
            switch (event.getAction() & MotionEvent.ACTION_MASK){
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    // A cancel only drops tracking and gives no zoom result.
                    if (MotionEvent.ACTION_CANCEL == (event.getAction() & MotionEvent.ACTION_MASK)){
                        isMultiTouch=false;
                        pointers.clear();
                    }else if (1==event.getPointerCount()){
                        isMultiTouch=false;//手指全离开了
                        double distance1 = Utils.getDistance(firstPointer.startPoint, secondPointer.startPoint);
                        double distance2 = Utils.getDistance(firstPointer.endPoint, secondPointer.endPoint);
                        onScaleGesture(distance2 > distance1);//两个手指之间的距离是否变大
                    }
            }
        }else{
            double distance;
            int sector;
            double angle;//角度
            // The action is unmasked here; with a single finger it equals the masked value.
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN://手指按下
                    //重新计算初始化位置点
                    downPoint[0]=event.getRawX();
                    downPoint[1]=event.getRawY();
                    currentPoint[0]=event.getRawX();
                    currentPoint[1]=event.getRawY();
                    lastSector=-1;
                    downTime=System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isSectorActive){
                        // A drag lasting less than PTZPopFrame.QUICK_MOVE_TIME milliseconds from
                        // the finger's down reports isHighSpeedMoving true with its stop.
                        boolean isQuickMoving=System.currentTimeMillis()-downTime< PTZPopFrame.QUICK_MOVE_TIME;
                        onPtzCommand(lastSector,speed,true,isQuickMoving);
                        isSectorActive =false;
                    }
                    break;
                //检查当前所在的区域
                case MotionEvent.ACTION_MOVE://手指移动
                    currentPoint[0]=event.getRawX();
                    currentPoint[1]=event.getRawY();
                    distance=Utils.getDistance(downPoint,currentPoint);
                    // Smaller moves are ignored and the reference point stays put, so the movement
                    // adds up until it reaches 30.
                    if (distance>=30.0){
                        // asin gives an angle from 0 to π/2 off the x axis; the quadrant tests
                        // below turn it into 0..2π. Raw y grows downward, so angles run clockwise
                        // on screen and π/2 is straight down.
                        angle=Math.asin(Math.abs(currentPoint[1]-downPoint[1])/distance);
                        //根据所在象限换算成0~2π的角度
                        if (!(currentPoint[0]>downPoint[0] && currentPoint[1]>=downPoint[1])){
                            if (currentPoint[0]<=downPoint[0] && currentPoint[1]>downPoint[1]){
                                angle=Math.PI-angle;
                            }else if (currentPoint[0]<downPoint[0] && currentPoint[1]<=downPoint[1]){
                                angle+=Math.PI;
                            }else if (currentPoint[0]>=downPoint[0] && currentPoint[1]<downPoint[1]){
                                angle=Math.PI*2-angle;
                            }
                        }
                        // Adding π/8 centres each π/4 sector on a direction. Example: angle π/2
                        // gives (π/8+π/2)/(π/4) = 2.5, so sector 2 (down); angle 31π/16 wraps to
                        // π/16, giving 0.25 and so sector 0, which covers right ± π/8.
                        sector=(int)(((Math.PI/8)+angle)%(Math.PI*2)/(Math.PI/4));//按照角度分8个区域

                        // Start commands go out only on a sector change, and the new start is sent
                        // without a stop for the previous sector.
                        if (lastSector!=sector){
                            onPtzCommand(sector,4,false,false);
                            lastSector=sector;
                            isSectorActive =true;
                        }
                        //防止历史点对移动的影响，重新计算初始化位置点
                        downPoint[0]=currentPoint[0];
                        downPoint[1]=currentPoint[1];
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * 等待第二次点击的计时，用于区分单击和双击
     */
    private Runnable singleClickTimer = new Runnable() {
        // Fires 300 ms after a first click; if no second click has cleared the flag by then, that
        // click counts as a single click.
        public void run() {
            if (waitingSecondClick) {
                LogUtil.debugLog(TAG, "The mTimerForSecondClick has executed,so as a singleClick");
                waitingSecondClick = false;
                onSingleClick();
            } else {
                LogUtil.debugLog(TAG, "The mTimerForSecondClick has executed, the doubleclick has executed ,so do thing");
            }
        }
    };

    /**
     * A second click while the timer is pending counts as a double click, and removing the timer
     * keeps it from also firing a single click.
     */
    private void onClick(MotionEvent event) {
        if (waitingSecondClick) {
            onDoubleClick();
            waitingSecondClick = false;
            handler.removeCallbacks(singleClickTimer);
        } else {
            waitingSecondClick = true;
            // 300毫秒内发生点击则认为是双击
            handler.postDelayed(singleClickTimer, 300);
        }
    }

    public abstract void onSingleClick();
    public abstract void onDoubleClick();

    /**
     * 双指缩放手势
     *
     * @param zoomIn 两个手指之间的距离是否变大
     */
    public abstract void onScaleGesture(boolean zoomIn);

    /**
     * 发送云台控制命令
     *
     * @param stop false | true 开始|停止
     */
    public abstract void onPtzCommand(int command,int speed,boolean stop,boolean isHighSpeedMoving);
}
