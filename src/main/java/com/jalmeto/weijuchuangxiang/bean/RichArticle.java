/*
 * Wraps the editor answer: a status string and one data entry with the HTML content, a cover image
 * with its size, tags, title and video. The image sizes and the gif flag are strings, so code
 * laying out the cover must parse them, and data is null when its key is absent.
 */
package com.jalmeto.weijuchuangxiang.bean;

/**
 * An article or report to edit again in the rich-text editor (/api/article/detail,
 * /api/trialReport/detail): content is its HTML.
 */
public class RichArticle {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String content;
        private String image;
        /**
         * Height and width are separate strings; for example, "600" and "800" must be parsed
         * before computing an aspect ratio of 0.75.
         */
        private String image_height;
        private String image_width;
        private String is_gif;
        private String tags;
        private String title;
        private String video;

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getImage_height() {
            return image_height;
        }

        public String getImage_width() {
            return image_width;
        }

        public String getIs_gif() {
            return is_gif;
        }

        public String getTags() {
            return tags;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo() {
            return video;
        }
    }
}
