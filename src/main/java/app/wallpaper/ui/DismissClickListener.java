/*
 * Shared dialog button handler that only dismisses the dialog, whichever button index was clicked;
 * one instance serves every dialog it is set on.
 */
package app.wallpaper.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
