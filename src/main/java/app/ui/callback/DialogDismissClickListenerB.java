package app.ui.callback;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissClickListenerB implements View.OnClickListener {
    private final AlertDialog dialog;

    public DialogDismissClickListenerB(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
