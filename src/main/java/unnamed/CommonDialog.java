/*
 * Builder hands out CommonDialog instances through newDialog and returns create's result as that
 * type.
 */
package unnamed;

import android.content.Context;

/** The prompt dialog of the channel list, made by its Builder. */
public class CommonDialog extends AlertDialogBuilder {

    protected CommonDialog(Context context) {
        super(context);
    }

    public static class Builder extends AlertDialogBuilder.DialogBuilder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        protected CommonDialog newDialog() {
            return new CommonDialog(context);
        }

        /**
         * The cast fails at run time unless the base builder's create returns the dialog made by
         * newDialog.
         */
        @Override
        public CommonDialog create() {
            return (CommonDialog) super.create();
        }
    }
}
