/*
 * Declares the FEC view operations that a RealPlayer receives through setFECMediaPlayer. FecPlayer
 * implements it, expecting setPlayer before openFECPlay or resumePlay; release ends further player
 * work.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.oblatix.player.EZFECMediaPlayer;

public interface FecPlayerControl
{
  public abstract void openFECPlay(int fecType, int subType);

  public abstract void setPlayer(EZFECMediaPlayer player, int port);

  public abstract void setPlayerView(int index, SurfaceHolder holder);

  public abstract void resumePlay();

  public abstract void setSurfaceHolder(SurfaceHolder holder);

  public abstract void setSurfaceSize(int index, int width, int height);

  public abstract void release();

  public abstract int getCorrectType();
}
