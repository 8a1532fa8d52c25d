/*
 * Dismisses its AlertDialog on a click, with the same onClick as DialogCloseClickListener.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.view.View;

public final class DialogSureClickListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public DialogSureClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
