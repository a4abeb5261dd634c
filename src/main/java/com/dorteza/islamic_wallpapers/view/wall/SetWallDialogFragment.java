/*
 * Dialog showing a titled list of options from the wall_categories array, with item clicks handled
 * by an OptionClickListener built with this fragment. The host activity must implement
 * SetWallDialogListener, and the fragment holds that reference only between attach and detach.
 */
package com.dorteza.islamic_wallpapers.view.wall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.dorteza.islamic_wallpapers.R;

import app.wallpaper.ui.OptionClickListener;

public class SetWallDialogFragment extends DialogFragment {
    public SetWallDialogListener listener;
    public int[] categories = {1, 2, 0};

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // As with any AlertDialog list, a tap on an item also dismisses the dialog.
        builder.setTitle(R.string.title_dialog_set_wall)
                .setItems(R.array.wall_categories, new OptionClickListener(this));
        return builder.create();
    }

    /**
     * Fails at attach time with a RuntimeException if the host does not implement
     * SetWallDialogListener, rather than failing later on a selection.
     */
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof SetWallDialogListener) {
            listener = (SetWallDialogListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement SetWallDialogListener");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared after super.onDetach() so the dialog holds no reference to the host afterwards.
        listener = null;
    }

    public interface SetWallDialogListener {
        void onCategorySelected(int category);
    }

}
