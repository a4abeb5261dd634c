/*
 * RecyclerView holder for one grid cell; it binds the item view once and keeps its
 * SimpleDraweeView, so later bind calls skip the view lookup.
 */
package app.wallpaper.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import views.ItemThumbnailBinding;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView thumbnail;

    public ThumbnailViewHolder(View view) {
        super(view);
        this.thumbnail = (SimpleDraweeView) ItemThumbnailBinding.bind(view).thumbnail;
    }
}
