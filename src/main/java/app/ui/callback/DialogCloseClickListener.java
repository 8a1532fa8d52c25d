/*
 * A click listener that dismisses the AlertDialog given at construction, whatever view it is
 * attached to.
 */
package app.ui.callback;

import android.app.AlertDialog;
import android.view.View;

public final class DialogCloseClickListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public DialogCloseClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
