/*
 * Passes a list-dialog click on to the wallpaper-setting dialog's listener, translating the
 * clicked row into a category.
 */
package app.wallpaper.ui;

import android.content.DialogInterface;

import com.dorteza.islamic_wallpapers.view.wall.SetWallDialogFragment;

public final class OptionClickListener implements DialogInterface.OnClickListener {
    public final SetWallDialogFragment dialog;

    public OptionClickListener(SetWallDialogFragment setWallDialogFragment) {
        this.dialog = setWallDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetWallDialogFragment setWallDialogFragment = this.dialog;
        // i is the clicked row, so categories must line up one-to-one with the dialog's items.
        int category = setWallDialogFragment.categories[i];
        SetWallDialogFragment.SetWallDialogListener setWallDialogListener = setWallDialogFragment.listener;
        // With no listener attached, the choice is dropped silently.
        if (setWallDialogListener != null) {
            setWallDialogListener.onCategorySelected(category);
        }
    }
}
