/*
 * Carries a report for the older editor as a list of content blocks, each with text, an image and
 * a product id. Unlike most beans here it has no status field; its only field is data.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A trial report to edit again in the old editor (/api/trialReport/detail).
 */
public class TrialReport_Content {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * content is a list of blocks and is null when its key is absent, so iterate it only after
         * a null check.
         */
        private List<ContentBean> content;
        private String image;
        private String title;
        private String trialReportId;

        public List<ContentBean> getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getTrialReportId() {
            return trialReportId;
        }

        public static class ContentBean {

            private String content;
            private String image;
            private String productId;

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
            }

            public String getProductId() {
                return productId;
            }
        }
    }
}
