/*
 * Holds a thumbnail item's root view and its SimpleDraweeView; bind looks the drawee up by id
 * inside a given view.
 */
package views;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorteza.islamic_wallpapers.R;

/**
 * Views of the layout item_thumbnail.
 */
public final class ItemThumbnailBinding {
    public final View rootView;
    public final SimpleDraweeView thumbnail;

    public ItemThumbnailBinding(View rootView, SimpleDraweeView thumbnail) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
    }

    /**
     * Throws a NullPointerException with the missing id's resource name when the view has no
     * thumbnail child, so a wrong layout fails at bind time.
     */
    public static ItemThumbnailBinding bind(View view) {
        SimpleDraweeView thumbnail = view.findViewById(R.id.thumbnail);
        if (thumbnail == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.thumbnail));
        }
        return new ItemThumbnailBinding(view, thumbnail);
    }
}
