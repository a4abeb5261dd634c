/*
 * Gson-mapped wallpaper record holding its metadata and a list of WallData entries, each giving
 * one available image file with its URL, pixel size and byte size. Both classes implement
 * Serializable, so an instance can be placed in an Intent or Bundle. Keep stops code shrinking
 * from renaming the fields that Gson fills by reflection. The liked flag is nullable here and is
 * folded to a plain boolean by getIsLiked.
 */
package com.dorteza.islamic_wallpapers.data.models;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class WallItem implements Serializable {
    @SerializedName("id")
    private long id;

    @SerializedName("slug")
    private String slug;

    @SerializedName("name")
    private String name;

    @SerializedName("thumbnail_url")
    private String thumbUri;

    @SerializedName("downloads")
    private int wallDownloads;

    @SerializedName("author")
    private String author;

    @SerializedName("source_url")
    private String sourceUrl;

    @SerializedName("category_name")
    private String categoryName;

    /**
     * Null when the JSON has no walls key, so callers iterating it must check for that.
     */
    @SerializedName("walls")
    private List<WallData> imageResolutions;

    /**
     * Boxed so that a missing or null is_liked stays distinct from false inside the object.
     */
    @SerializedName("is_liked")
    private Boolean isLiked;

    /**
     * Prints every field, including each WallData through its own toString, for logging.
     */
    @Override
    public String toString() {
        return "WallItem{" +
                "id=" + id +
                ", slug='" + slug + '\'' +
                ", name='" + name + '\'' +
                ", thumbUri='" + thumbUri + '\'' +
                ", wallDownloads=" + wallDownloads +
                ", author='" + author + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", imageResolutions=" + imageResolutions +
                ", isLiked=" + isLiked +
                '}';
    }

    /**
     * Each entry describes one image resolution; it must be Serializable too, or serializing the
     * outer item's list would throw.
     */
    @Keep
    public static final class WallData implements Serializable {
        @SerializedName("image_url")
        private String imageUri;

        @SerializedName("image_height")
        private int height;

        @SerializedName("image_width")
        private int width;

        /**
         * Kept as a double because the JSON value may carry a fraction, which getSize drops.
         */
        @SerializedName("image_size")
        private double size;

        @Override
        public String toString() {
            return "WallData{" +
                    "imageUri='" + imageUri + '\'' +
                    ", height=" + height +
                    ", width=" + width +
                    ", size=" + size +
                    '}';
        }

        public int getHeight() {
            return height;
        }

        public String getImageUri() {
            return imageUri;
        }

        /**
         * The cast truncates toward zero, so a size of 2048.9 yields 2048; values beyond the long
         * range clamp to Long.MAX_VALUE.
         */
        public long getSize() {
            return (long) size;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }

        public void setSize(double size) {
            this.size = size;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    public String getAuthor() {
        return author;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getId() {
        return id;
    }

    public List<WallData> getImageResolutions() {
        return imageResolutions;
    }

    /**
     * Null and false both read as false, so an item decoded without is_liked counts as not liked.
     */
    public boolean getIsLiked() {
        return isLiked != null && isLiked;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getThumbUri() {
        return thumbUri;
    }

    public int getWallDownloads() {
        return wallDownloads;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageResolutions(List<WallData> imageResolutions) {
        this.imageResolutions = imageResolutions;
    }

    /**
     * Accepts null, which getIsLiked then reports as false.
     */
    public void setIsLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setThumbUri(String thumbUri) {
        this.thumbUri = thumbUri;
    }

    public void setWallDownloads(int wallDownloads) {
        this.wallDownloads = wallDownloads;
    }
}
