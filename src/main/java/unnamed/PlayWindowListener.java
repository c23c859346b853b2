package unnamed;

/**
 * 窗口播放回调监听
 */
public interface PlayWindowListener
{

    /**
     * Each index argument is the screen index of the window's ScreenFrameLayout, as
     * LivePlayPresenter passes it.
     */
    void onPlayResetted();

    /**
     * 鱼眼模式改变
     * @param screenIndex
     * @param correctType
     */
    void onFecModeChanged(int screenIndex, final int correctType);

    /**
     * 播放开始
     * @param index
     */
    void onPlayStarting(int index);

    /**
     * 播放停止
     * @param index
     */
    void onPlayStopped(int index);

    /**
     * 播放成功，开始播放
     * @param index
     */
    void onPlayStarted(int index);

    /**
     * 播放失败
     * @param index
     */
    void onPlayError(int index);

    /**
     * 截图完成
     * @param index
     */
    void onPictureCaptured(int index);
    
}
