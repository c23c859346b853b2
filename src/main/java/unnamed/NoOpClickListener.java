/*
 * Click listener for the button labelled cancel in the password-error dialog; it stores the player
 * but does nothing when clicked.
 */
package unnamed;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final LiveViewPlayer player;

    NoOpClickListener(LiveViewPlayer player)
    {
        this.player = player;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
