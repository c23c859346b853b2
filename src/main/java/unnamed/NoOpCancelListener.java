/*
 * Cancel listener for the password-error dialog; it keeps the player reference but takes no action
 * when the dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnCancelListener {
    final LiveViewPlayer player;

    NoOpCancelListener(LiveViewPlayer player)
    {
        this.player = player;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }

}
