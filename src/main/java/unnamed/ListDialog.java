package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A plain list of choices in a dialog; the listener gets the index of the chosen one. */
public final class ListDialog {
    public interface ListDialogListener {
        void onClick(int index);
    }

    private ListDialog() {
    }

    public static AlertDialog a(Context context, String[] items, final ListDialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onClick(which);
            }
        }).create();
        dialog.show();
        return dialog;
    }
}
