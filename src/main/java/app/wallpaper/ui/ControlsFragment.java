/*
 * Shows the wallpaper controls (save, set and like buttons) and keeps the like button's picture in
 * step with a like state. onCreateView binds the three buttons. onViewCreated takes the like
 * button's LevelListDrawable and, while no state has been set yet, seeds the state from the
 * "like_state" argument. setLiked and onResume then push the stored state onto the drawable's
 * level. The fragment is retained, so likeState outlives view recreation and later passes do not
 * reseed it from arguments.
 */
package app.wallpaper.ui;

import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import androidx.viewbinding.ViewBindings;

import com.dorteza.islamic_wallpapers.R;

import layout.FragmentControlsBinding;

public class ControlsFragment extends Fragment {
    public FragmentControlsBinding binding;
    public LevelListDrawable likeDrawable;
    /**
     * 3 marks "not yet set": onViewCreated applies the argument only while the value is still 3,
     * and setLiked only ever stores 0 or 1.
     */
    public int likeState = 3;

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRetainInstance(true);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = getLayoutInflater().inflate(R.layout.fragment_controls, null, false);
        int i = R.id.btnSaveWall;
        // i always holds the ID being looked up, so the exception below names the first missing
        // view; a missing btnSetWall, for example, leaves i at R.id.btnSetWall.
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.btnSaveWall);
        if (appCompatImageView != null) {
            i = R.id.btnSetWall;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.btnSetWall);
            if (appCompatImageView2 != null) {
                i = R.id.iv_like_control;
                AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.iv_like_control);
                if (appCompatImageView3 != null) {
                    FrameLayout view = (FrameLayout) inflate;
                    this.binding = new FragmentControlsBinding(view, appCompatImageView, appCompatImageView2, appCompatImageView3);
                    return view;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        // Re-applies the stored level to the current drawable each time the fragment resumes.
        this.likeDrawable.setLevel(this.likeState);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        this.likeDrawable = (LevelListDrawable) ((AppCompatImageView) this.binding.likeControl).getDrawable();
        Bundle bundle2 = getArguments();
        if (bundle2 == null || this.likeState != 3) {
            return;
        }
        setLiked(bundle2.getBoolean("like_state"));
    }

    public final void setLiked(boolean z) {
        this.likeState = z ? 1 : 0;
        this.likeDrawable.setLevel(z ? 1 : 0);
    }
}
