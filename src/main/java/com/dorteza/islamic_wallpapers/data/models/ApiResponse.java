/*
 * Gson-mapped envelope for a server reply: an error flag, a message, a payload of any type T and
 * optional paging info. Gson fills the private fields by reflection from the JSON keys named in
 * SerializedName, and callers read them only through the getters.
 */
package com.dorteza.islamic_wallpapers.data.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ApiResponse<T> {
    /**
     * Starts false, so a reply without an error key reads as success.
     */
    @SerializedName("error")
    private boolean error = false;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private T data;

    @SerializedName("info")
    private Info info;

    @Keep
    public static class Info {
        @SerializedName("limit")
        private int limit;

        @SerializedName("offset")
        private int offset;

        @SerializedName("has_next_page")
        private boolean hasNextPage;

        @SerializedName("total_records")
        private int totalRecords;

        public int getLimit() {
            return limit;
        }

        public int getOffset() {
            return offset;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }
    }

    public T getData() {
        return data;
    }

    public Info getInfo() {
        return info;
    }

    public String getMessage() {
        return message;
    }

    public boolean isError() {
        return error;
    }
}
