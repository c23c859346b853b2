/*
 * Drives the overlay of one live-view screen cell: a video surface, a state icon, loading and
 * failure text, record and zoom badges, PTZ direction and limit arrows, focal-length arrows and an
 * optional fish-eye view. The constructor binds the views from the cell's ScreenItemContainer,
 * after which the show methods switch visibility and text for each playback state. The current
 * state is kept as the tag of mControlStatusTv: setControlStatus writes it, and getControlStatus
 * and setControlStatusBackground read it back. One Handler, tied to the thread that builds the
 * agent, runs the delayed loading-text update and the three-step blink of the PTZ limit marker.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.videogo.util.LogUtil;
import com.videogo.util.WINDOW_MODE;

import java.util.Random;

/**
 * Extends aLiveViewAgent by exposing the bound SurfaceView, and receives limit-button clicks
 * through the View.OnClickListener interface.
 */
public class LiveViewAgent extends aLiveViewAgent implements View.OnClickListener {
    private static final String TAG = LiveViewAgent.class.getName();

    public static void release() {
    }

    /**
     * Used only to build the fish-eye view on demand.
     */
    private Context context;

    @Bind
    public SurfaceView mSurfaceView;


    /**
     * Besides showing the state icon, this view's tag holds the current LiveViewEnum state and is
     * the only source for getControlStatus.
     */
    @Bind
    TextView mControlStatusTv;

    @Bind
    ImageView mRecordIv;

    @Bind
    TextView mScaleTv;

    @Bind
    LinearLayout mLoadingLy;

    @Bind
    TextView mLoadingTv;
    @Bind
    LinearLayout mLiveViewItemControlLy;
    @Bind
    TextView mPlayFailureTv;
    @Bind
    ImageView mRealPlayPtzDirectionIv;

    @Bind
    ImageView mBackgroundIv;
    @Bind
    FrameLayout containerLayout;
    @Bind
    LinearLayout mLimitLayout;
    @Bind
    TextView mLimitTitle;
    @Bind
    Button mLimitBtn;
    @Bind
    RelativeLayout mFocalLengthLayout;
    @Bind
    ImageView mAddLeftDown;
    @Bind
    ImageView mAddRightDown;
    @Bind
    ImageView mAddRightUp;
    @Bind
    ImageView mAddLeftUp;
    @Bind
    TextView mPlayInfoTv;

    /**
     * frameLayout supplies the window mode used for icon choice and the current container used by
     * isCurrentContainer; screenContainer is the view tree this agent binds to.
     */
    private LiveViewFrameLayout frameLayout;
    private ScreenItemContainer screenContainer;

    public LiveViewAgent(Context context, LiveViewFrameLayout frameLayout, ScreenItemContainer
            screenContainer) {
        this.context = context;
        this.frameLayout = frameLayout;
        this.screenContainer = screenContainer;
        // Binding has to finish here, before any show call, because every method below
        // dereferences the bound fields; a missing or mistyped view in the container throws at
        // this point.
        ButterKnife.bind(this, screenContainer);
    }

    /**
     * Shows the loading panel with an initial percentage, then after 500 ms replaces it with a
     * value 0 to 19 points higher; the sum is computed as ints before the percent sign is
     * appended, so progress 30 with a draw of 7 shows "30%" and then "37%".
     */
    public final void showLoading(final int progress) {
        LogUtil.log(TAG, "onLoading");
        this.mLiveViewItemControlLy.setVisibility(View.GONE);
        this.mLoadingLy.setVisibility(View.VISIBLE);
        this.mLoadingTv.setText(progress + "%");
        this.handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Random random = new Random();
                mLoadingTv.setText(random.nextInt(20) + progress + "%");
            }
        }, 500);
        // LIVEVIEW_LOADING has no icon case in setControlStatus, so this only records the state
        // tag and leaves the icon's background as it was.
        setControlStatus(LiveViewEnum.LIVEVIEW_LOADING);
    }

    /**
     * Hides both the control panel and the loading panel so only the video surface shows; like
     * loading, the playing state changes the tag but not the icon.
     */
    public final void showPlaying() {
        setControlStatus(LiveViewEnum.LIVEVIEW_PLAYING);
        this.mLiveViewItemControlLy.setVisibility(View.GONE);
        this.mLoadingLy.setVisibility(View.GONE);
    }


    /**
     * Brings back the control panel with the play icon and hides any failure text left from
     * showFailure.
     */
    public final void showStop() {
        setControlStatus(LiveViewEnum.LIVEVIEW_STOP);
        this.mLiveViewItemControlLy.setVisibility(View.VISIBLE);
        this.mPlayFailureTv.setVisibility(View.GONE);
        this.mLoadingLy.setVisibility(View.GONE);
    }

    /**
     * The failure message is forced onto a single line, and the control panel returns with the
     * failure icon picked by setControlStatus.
     */
    public final void showFailure(String errorMsg) {
        setControlStatus(LiveViewEnum.LIVEVIEW_FAILURE);
        this.mLiveViewItemControlLy.setVisibility(View.VISIBLE);
        this.mPlayFailureTv.setVisibility(View.VISIBLE);
        this.mPlayFailureTv.setText(errorMsg);
        this.mPlayFailureTv.setSingleLine();
        this.mLoadingLy.setVisibility(View.GONE);
    }


    /**
     * Records the state as the icon's tag, then picks a drawable: the "_b" variants when the frame
     * is in single-window mode, the plain ones in every other mode.
     */
    private void setControlStatus(LiveViewEnum liveViewEnum) {
        this.mControlStatusTv.setTag(liveViewEnum);
        LogUtil.log(TAG, liveViewEnum.name());
        boolean single = (frameLayout.getWindowMode().mode == WINDOW_MODE.MODE_ONE.mode);
        switch (liveViewEnum) {
            case LIVEVIEW_INIT:
                this.mControlStatusTv.setBackgroundResource(single ? R.drawable.add_ico_b : R
                        .drawable.add_ico);
                break;
            case LIVEVIEW_ENCTYPT:
                this.mControlStatusTv.setBackgroundResource(single ? R.drawable.lock_ico_b : R
                        .drawable.lock_ico);
                break;
            case LIVEVIEW_FAILURE:
                this.mControlStatusTv.setBackgroundResource(single ? R.drawable
                        .play_fail_selector_b : R.drawable.play_fail_selector);
                break;
            case LIVEVIEW_STOP:
                this.mControlStatusTv.setBackgroundResource(single ? R.drawable
                        .play_play_selector_b : R.drawable.play_play_selector);
                break;
            // States with no icon case, such as START, LOADING and PLAYING, keep whatever
            // background the previous state set.
            default:
                break;
        }
    }

    /**
     * Returns whatever the tag holds; before any state method runs that is the view's initial tag,
     * and a tag of another type would make the cast throw.
     */
    public final LiveViewEnum getControlStatus() {
        return (LiveViewEnum) mControlStatusTv.getTag();
    }

    /**
     * Resets the cell to its empty state: add icon, no loading or failure text, no background
     * image. This is the only method that makes the status icon visible again after
     * showDeviceNotExist hides it.
     */
    public final void showInit() {
        setControlStatus(LiveViewEnum.LIVEVIEW_INIT);
        this.mLiveViewItemControlLy.setVisibility(View.VISIBLE);
        this.mControlStatusTv.setVisibility(View.VISIBLE);
        this.mLoadingLy.setVisibility(View.GONE);
        this.mPlayFailureTv.setVisibility(View.GONE);
        showBackground((Bitmap) null);
    }

    /**
     * Hides the badge at 1x or less but always updates its text, keeping the first three
     * characters of the float's string form: 1.5f gives "1.5X" and 2.0f gives "2.0X".
     */
    public final void setScale(float scale) {
        if (scale <= 1) {
            mScaleTv.setVisibility(View.GONE);
        } else {
            mScaleTv.setVisibility(View.VISIBLE);
        }
        String scaleTxt = String.valueOf(scale);
        mScaleTv.setText(scaleTxt.subSequence(0, Math.min(3, scaleTxt.length())) + "X");
    }

    /**
     * The START tag is recorded and logged, but showLoading replaces it with LOADING straight
     * away, so getControlStatus never reports START once this returns.
     */
    public final void showStart() {
        setControlStatus(LiveViewEnum.LIVEVIEW_START);
        showLoading(0);
    }

    /**
     * Shows the lock icon together with the control panel and hides the loading and failure text.
     */
    public final void showEncrypt() {
        setControlStatus(LiveViewEnum.LIVEVIEW_ENCTYPT);
        this.mLiveViewItemControlLy.setVisibility(View.VISIBLE);
        this.mPlayFailureTv.setVisibility(View.GONE);
        this.mLoadingLy.setVisibility(View.GONE);
    }

    /**
     * Returns the bound surface, which is null after unbind; while the fish-eye view is attached
     * the surface is sized 0 by 0.
     */
    @Override
    public final SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    /**
     * Identity check: true only when the frame's current container is the exact container this
     * agent was built with.
     */
    public final boolean isCurrentContainer() {
        return frameLayout.getCurrentContainer() == screenContainer;
    }

    /**
     * false always hides the record icon; true toggles its visibility, so repeated calls with true
     * make it blink.
     */
    public final void toggleRecordIcon(boolean isRecord) {
        if (!isRecord) {
            mRecordIv.setVisibility(View.GONE);
            return;
        }
        if (mRecordIv.getVisibility() == View.VISIBLE) {
            mRecordIv.setVisibility(View.GONE);
        } else {
            mRecordIv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The flags are checked in order: isInterruptZoom stops and hides the arrow; isZoomChange
     * shows an animated arrow for any of eight directions; otherwise a plain move shows one of
     * four arrows, or a nonzero limit shows an edge marker that then blinks out.
     */
    public final void showPtzDirection(int direction, int limit, boolean isInterruptZoom,
                                       boolean isZoomChange) {
        /**
         * 停止云台转向动画
         */
        if (isInterruptZoom) {
            // The cast is guarded, so a background that is not an AnimationDrawable only prints a
            // stack trace and the arrow is still hidden.
            try {
                ((AnimationDrawable) mRealPlayPtzDirectionIv.getBackground()).stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRealPlayPtzDirectionIv.setVisibility(View.GONE);
            return;
        }

        /**
         * 开启变焦动画
         */
        if (isZoomChange) {
            mRealPlayPtzDirectionIv.setVisibility(View.VISIBLE);
            // Copies the current layout params into FrameLayout params so that only the gravity
            // changes and the size stays as it was.
            LayoutParams params = new LayoutParams(mRealPlayPtzDirectionIv.getLayoutParams());
            switch (direction) {
                // Directions 1 to 4 place the arrow at the middle of the top, bottom, left or
                // right edge; 5 to 8 place it in a corner with a diagonal arrow.
                case 1:
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.arrow_up_list);
                    break;
                case 2:
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.arrow_down_list);
                    break;
                case 3:
                    params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.arrow_left_list);
                    break;
                case 4: {
                    params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.arrow_right_list);
                    break;
                }
                case 5:
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.arrow_left_up_list);
                    break;
                case 6:
                    params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.arrow_left_down_list);
                    break;
                case 7:
                    params.gravity = Gravity.TOP | Gravity.RIGHT;
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.arrow_right_up_list);
                    break;
                case 8:
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.arrow_right_down_list);
                    break;
                default:
                    break;
            }
            mRealPlayPtzDirectionIv.setLayoutParams(params);
            ((AnimationDrawable) mRealPlayPtzDirectionIv.getBackground()).start();
        } else {
            /**
             * 开启转向动画
             */
            if (direction != -1 && limit == 0) {
                // Runs only for a real direction with no limit; direction -1 with limit 0 passes
                // both branches and changes nothing.
                mRealPlayPtzDirectionIv.setVisibility(View.VISIBLE);
                LayoutParams params = new LayoutParams(mRealPlayPtzDirectionIv.getLayoutParams());
                switch (direction) {
                    // Outside zoom mode, diagonals collapse to vertical arrows: 5 and 7 show the
                    // up arrow, 6 and 8 the down arrow.
                    case 1:
                    case 5:
                    case 7:
                        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.arrow_up_list);
                        break;
                    case 2:
                    case 6:
                    case 8:
                        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.arrow_down_list);
                        break;
                    case 3:
                        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.arrow_left_list);
                        break;
                    case 4:
                        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.arrow_right_list);
                        break;
                }
                mRealPlayPtzDirectionIv.setLayoutParams(params);
                ((AnimationDrawable) mRealPlayPtzDirectionIv.getBackground()).start();
            } else if (limit != 0) {
                // Each of the four recognized limit codes gets a marker along one edge: full width
                // for top and bottom, full height for left and right. Any other nonzero code
                // leaves the previous image and params in place but still runs the blink below.
                switch (limit) {
                    case 380515:
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.ptz_top_limit);
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                        mRealPlayPtzDirectionIv.setLayoutParams(layoutParams);
                        break;
                    case 380516:
                        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.ptz_bottom_limit);
                        params2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        mRealPlayPtzDirectionIv.setLayoutParams(params2);
                        break;
                    case 380517:
                        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.MATCH_PARENT);
                        mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.ptz_left_limit);
                        params3.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                        mRealPlayPtzDirectionIv.setLayoutParams(params3);
                        break;
                    case 380518:
                        LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.MATCH_PARENT);
                        mRealPlayPtzDirectionIv.setBackgroundResource(R.drawable.ptz_right_limit);
                        params4.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                        mRealPlayPtzDirectionIv.setLayoutParams(params4);
                        break;
                }
                // 先对显示的做重置
                mRealPlayPtzDirectionIv.setVisibility(View.VISIBLE);
                // 清除通知
                handler.removeMessages(204);

                // 重新发送消息
                Message msg = new Message();
                // Removing any pending step and starting again at step 1 restarts the blink, so
                // repeated limit hits never run overlapping sequences; handleMessage holds the
                // timeline.
                msg.what = 204;
                msg.arg1 = 1;
                handler.sendMessageDelayed(msg, 500);
            }
        }
    }

    /**
     * null hides the image view rather than clearing it, so the last bitmap stays set but unseen.
     */
    public final void showBackground(Bitmap bitmap) {
        if (bitmap == null) {
            this.mBackgroundIv.setVisibility(View.GONE);
        } else {
            mBackgroundIv.setVisibility(View.VISIBLE);
            mBackgroundIv.setImageBitmap(bitmap);
        }
    }

    /**
     * Both null and empty titles hide the limit panel; any other title shows it together with the
     * limit button.
     */
    public final void showLimit(String title) {
        if (TextUtils.isEmpty(title)) {
            mLimitLayout.setVisibility(View.GONE);
        } else {
            mLimitLayout.setVisibility(View.VISIBLE);
            mLimitTitle.setText(title);
        }
    }

    /**
     * Shows four corner arrows and animates them: focal 9 points each arrow away from the centre
     * toward its own corner, and any other value points them inward. isInterrupt stops all four
     * and hides the layout; it casts each background to AnimationDrawable, so an earlier start
     * call is expected to have set them.
     */
    public final void setFocalLengthAnimation(boolean isInterrupt, int focal) {
        mFocalLengthLayout.setVisibility(View.VISIBLE);
        if (!isInterrupt) {
            if (9 != focal) {
                mAddLeftDown.setBackgroundResource(R.drawable.arrow_right_up_list);
                ((AnimationDrawable) mAddLeftDown.getBackground()).start();
                mAddRightDown.setBackgroundResource(R.drawable.arrow_left_up_list);
                ((AnimationDrawable) mAddRightDown.getBackground()).start();
                mAddLeftUp.setBackgroundResource(R.drawable.arrow_right_down_list);
                ((AnimationDrawable) mAddLeftUp.getBackground()).start();
                mAddRightUp.setBackgroundResource(R.drawable.arrow_left_down_list);
                ((AnimationDrawable) mAddRightUp.getBackground()).start();
            } else {
                mAddLeftDown.setBackgroundResource(R.drawable.arrow_left_down_list);
                ((AnimationDrawable) mAddLeftDown.getBackground()).start();
                mAddRightDown.setBackgroundResource(R.drawable.arrow_right_down_list);
                ((AnimationDrawable) mAddRightDown.getBackground()).start();
                mAddLeftUp.setBackgroundResource(R.drawable.arrow_left_up_list);
                ((AnimationDrawable) mAddLeftUp.getBackground()).start();
                mAddRightUp.setBackgroundResource(R.drawable.arrow_right_up_list);
                ((AnimationDrawable) mAddRightUp.getBackground()).start();
            }
        } else {
            ((AnimationDrawable) mAddLeftDown.getBackground()).stop();
            ((AnimationDrawable) mAddRightDown.getBackground()).stop();
            ((AnimationDrawable) mAddLeftUp.getBackground()).stop();
            ((AnimationDrawable) mAddRightUp.getBackground()).stop();
            mFocalLengthLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Created lazily by addFishEyeView and dropped by removeFishEyeView; public so callers can
     * reach the view while it is attached.
     */
    public PtzFishEyeView fishEyeView;

    /**
     * Calling it again while the view is attached does nothing. On attach, the surface is shrunk
     * to 0 by 0 so that the fish-eye view inside containerLayout is what shows.
     */
    public final void addFishEyeView() {
        if (fishEyeView == null) {
            fishEyeView = new PtzFishEyeView(context);
        }
        if (fishEyeView.getParent() == null) {
            containerLayout.setVisibility(View.VISIBLE);
            mSurfaceView.setLayoutParams(new LayoutParams(0, 0));
            containerLayout.addView(fishEyeView);
        }
    }

    /**
     * Undoes addFishEyeView: the surface is restored to fill its parent and the reference is
     * cleared, so the next add builds a fresh view. Does nothing when no fish-eye view exists.
     */
    public final void removeFishEyeView() {
        if (fishEyeView != null) {
            mSurfaceView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
			containerLayout.removeView(fishEyeView);
			containerLayout.setVisibility(View.GONE);
			fishEyeView = null;
    	}
	}

	/**
	 * 根据当前状态更新控制状态图标
	 */
	public final void setControlStatusBackground(boolean showColor_B) {
		// Unlike setControlStatus, the caller chooses the "_b" variant directly instead of
		// deriving it from the window mode; a null or foreign tag, or a state without an icon,
		// leaves the background unchanged.
		if (mControlStatusTv.getTag() instanceof LiveViewEnum) {
			LiveViewEnum status = (LiveViewEnum) mControlStatusTv.getTag();
			switch (status) {
				case LIVEVIEW_INIT:
					this.mControlStatusTv.setBackgroundResource(showColor_B ? R.drawable.add_ico_b : R
							.drawable.add_ico);
					break;
				case LIVEVIEW_ENCTYPT:
					this.mControlStatusTv.setBackgroundResource(showColor_B ? R.drawable.lock_ico_b : R
							.drawable.lock_ico);
					break;
				case LIVEVIEW_FAILURE:
					this.mControlStatusTv.setBackgroundResource(showColor_B ? R.drawable.play_fail_selector_b : R.drawable.play_fail_selector);
					break;
				case LIVEVIEW_STOP:
					this.mControlStatusTv.setBackgroundResource(showColor_B ? R.drawable.play_play_selector_b : R.drawable.play_play_selector);
					break;
			}
		}
	}

    /**
     * Shows the not-found text and hides the status icon, but leaves the state tag as it was, so
     * getControlStatus still reports the previous state.
     */
    public final void showDeviceNotExist() {
        this.mLoadingLy.setVisibility(View.GONE);
        this.mLiveViewItemControlLy.setVisibility(View.VISIBLE);
        this.mPlayFailureTv.setVisibility(View.VISIBLE);
        this.mPlayFailureTv.setText(R.string.realplay_fail_device_not_exist);
        this.mControlStatusTv.setVisibility(View.GONE);
    }

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
     * the agent; it serves both the loading-text update and message 204.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 204 drives the limit blink through arg1: with the marker visible at t=0,
                // arg1 1 hides it at 500 ms, arg1 2 shows it at 1000 ms, and arg1 3 hides it for
                // good at 1500 ms.
                case 204:
                    if (handler != null) {
                        handler.removeMessages(204);
                        if (msg.arg1 <= 2) {
                            mRealPlayPtzDirectionIv.setVisibility((msg.arg1 == 1) ? View.GONE : View.VISIBLE);
                            Message message = new Message();
                            message.what = 204;
                            message.arg1 = msg.arg1 + 1;
                            handler.sendMessageDelayed(message, 500);
                        } else {
                            mRealPlayPtzDirectionIv.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }

    };

    /**
     * Reached through the binder's debounced listener; only the limit button's id is handled, and
     * every other id is ignored.
     */
    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.limit_btn:
                LimitAction.onLimitClick();
                break;
        }
    }

}
