/*
 * Holds a list of content items, each with a resource URL, content text, media type, begin and end
 * date strings and an integer sort code. Only the URL, content and media type have setters; the
 * dates and sort code are read-only here.
 */
package com.obberia.bean;

import java.util.List;

public class RemoteContentBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String resourceUrl;
        private String content;
        private String mediaType;
        private String beginDate;
        private String endDate;
        /**
         * Only stored: this class never sorts the list, so any ordering by sortCode is up to
         * callers.
         */
        private int sortCode;

        public String getResourceUrl() {
            return resourceUrl;
        }

        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMediaType() {
            return mediaType;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getSortCode() {
            return sortCode;
        }
    }
}
