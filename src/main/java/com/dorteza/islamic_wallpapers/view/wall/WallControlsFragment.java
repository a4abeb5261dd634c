/*
 * Fragment holding the set-wallpaper control: it inflates fragment_set_wall_control and forwards
 * each tap on its button to the host activity through OnControlsChangeListener. The host reference
 * is taken in onAttach, which throws if the host does not implement the interface, and is dropped
 * in onDetach.
 */
package com.dorteza.islamic_wallpapers.view.wall;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorteza.islamic_wallpapers.R;

public class WallControlsFragment extends Fragment {

    public OnControlsChangeListener controlsListener;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnControlsChangeListener) {
            controlsListener = (OnControlsChangeListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnControlsChangeListener");
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_set_wall_control, container, false);
        view.findViewById(R.id.fl_set_wall_button).setOnClickListener(v -> {
            // The listener is cleared in onDetach(), so a click arriving after that does nothing.
            if (controlsListener != null) {
                controlsListener.onControlsChanged();
            }
        });
        return view;
    }

    @Override
    public final void onDetach() {
        // marks the lifecycle super call as made
        super.onDetach();
        controlsListener = null;
    }

    /**
     * Adds nothing to the base behavior; it only calls super.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Implemented by the host activity; the callback carries no arguments, so the host decides
     * what a tap means.
     */
    public interface OnControlsChangeListener {
        void onControlsChanged();
    }
}
