/*
 * Shows a wallpaper's details: resolution, file size and author credit. onCreate pulls the
 * serializable WallItem and WallData from the arguments; the retained instance keeps them across
 * view recreation. onViewCreated writes them into three text views, each only when its value is
 * usable.
 */
package app.wallpaper.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorteza.islamic_wallpapers.R;
import com.dorteza.islamic_wallpapers.data.models.WallItem;

public class InfoFragment extends Fragment {
    public WallItem.WallData wallData;
    public WallItem wallItem;

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRetainInstance(true);
        Bundle bundle2 = getArguments();
        // Without arguments both fields stay null and the views keep their layout text.
        if (bundle2 != null) {
            this.wallItem = (WallItem) bundle2.getSerializable("wallpaper_model");
            this.wallData = (WallItem.WallData) getArguments().getSerializable("wallpaper_data_model");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        TextView textView = (TextView) view.findViewById(R.id.tv_resolution);
        TextView textView2 = (TextView) view.findViewById(R.id.tv_size);
        TextView textView3 = (TextView) view.findViewById(R.id.tv_tag);
        WallItem.WallData wallData = this.wallData;
        if (wallData != null) {
            // Both sides must be positive, so 1080 and 1920 give "1080x1920"; a zero on either
            // side leaves the layout's text.
            if (wallData.getWidth() > 0 && this.wallData.getHeight() > 0) {
                textView.setText(this.wallData.getWidth() + "x" + this.wallData.getHeight());
            }
            if (this.wallData.getSize() > 0) {
                // formatFileSize turns the byte count into a readable string with units for the
                // current locale.
                textView2.setText(Formatter.formatFileSize(requireContext(), this.wallData.getSize()));
            }
        }
        WallItem wallItem = this.wallItem;
        if (wallItem != null) {
            String author = wallItem.getAuthor();
            // A null or empty author skips the credit line; otherwise the author fills the
            // description_copyright format.
            if (!TextUtils.isEmpty(author)) {
                textView3.setText(String.format(getString(R.string.description_copyright), author));
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_info, viewGroup, false);
    }
}
