package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A dialog listing a few actions; the chosen one's index goes to the listener. */
public final class ListDialog {
    private ListDialog() {
    }

    public interface ListDialogListener {
        void onClick(int index);
    }

    public static AlertDialog show(Context context, String[] items, final ListDialogListener listener) {
        return new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(which);
            }
        }).show();
    }
}
