package com.dorteza.islamic_wallpapers.data.models;

import androidx.annotation.Keep;

import y7.b_2;

@Keep
public class ApiResponse<T> {
    @b_2("error")
    private boolean error = false;

    @b_2("message")
    private String message;

    @b_2("data")
    private T data;

    @b_2("info")
    private Info info;

    /**
     * Paging details for a list response; totalRecords is stored but has no getter.
     */
    @Keep
    public static class Info {
        @b_2("limit")
        private int limit;

        @b_2("offset")
        private int offset;

        @b_2("has_next_page")
        private boolean hasNextPage;

        @b_2("total_records")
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
