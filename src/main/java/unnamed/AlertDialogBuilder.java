/*
 * DialogBuilder gathers texts, a content view and button listeners, then create() copies them onto
 * a new dialog. Strings given as resource ids are resolved through the builder's context when set.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** The app's prompt dialog: title, message or content view, and up to two buttons, made by DialogBuilder. */
public class AlertDialogBuilder extends AlertDialog {

    protected AlertDialogBuilder(Context context) {
        super(context);
    }

    /** Collects what the dialog shows; create() makes the dialog. */
    public static class DialogBuilder {
        /**
         * Used both to resolve string resources and to construct the dialog.
         */
        protected final Context context;
        public String title;
        public String message;
        public View contentView;
        /**
         * Both cancel flags default to true and are applied to every dialog that create() makes.
         */
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setTitle(int resId) {
            title = context.getString(resId);
            return this;
        }

        public DialogBuilder setMessage(int resId) {
            message = context.getString(resId);
            return this;
        }

        public DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            positiveText = context.getString(resId);
            positiveListener = listener;
            return this;
        }

        public DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            negativeText = context.getString(resId);
            negativeListener = listener;
            return this;
        }

        /**
         * Subclasses can return their own dialog kind here; create() still fills it in the same
         * way.
         */
        protected AlertDialogBuilder newDialog() {
            return new AlertDialogBuilder(context);
        }

        public AlertDialogBuilder create() {
            AlertDialogBuilder dialog = newDialog();
            // Each part is applied only when it was set, so a part left null keeps the dialog's
            // default.
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (contentView != null) {
                dialog.setView(contentView);
            }
            // A button is added only once its setter has been called. Its listener may still be
            // null.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            // These public fields are read only here, so changing them after create() does not
            // affect a dialog already made.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
