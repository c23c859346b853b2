/*
 * Handler for the confirm button of the password-error dialog. It clears the player's manual-stop
 * flag, then restarts playback with the typed password, which startPlay saves to the device before
 * requesting the stream.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

final class RetryPasswordListener implements DialogInterface.OnClickListener
{
    final LiveViewPlayer player;
    final EditText passwordInput;

    RetryPasswordListener(LiveViewPlayer player, EditText passwordInput)
    {
        this.player = player;
        this.passwordInput = passwordInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        player.setManualStop(false);
        player.startPlay(passwordInput.getText().toString());
    }

}
