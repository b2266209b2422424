package com.jalmeto.weijuchuangxiang.bean;

/**
 * The current app version (/api/version/current): isNeedUpdate and isForce are "1" or "0", link is the
 * download page, description the changes separated by '#'.
 */
public class VersionBean {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String description;
        private String isForce;
        private String isNeedUpdate;
        private String link;

        public String getDescription() {
            return description;
        }

        public String getIsForce() {
            return isForce;
        }

        public String getIsNeedUpdate() {
            return isNeedUpdate;
        }

        public String getLink() {
            return link;
        }
    }
}
