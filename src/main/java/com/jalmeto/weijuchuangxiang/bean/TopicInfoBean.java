/*
 * Wraps one topic answer: a status string and a data entry. The nested DataBean serves both this
 * detail and the entries of TopicBeanList, so a field added to it appears in both, and fields that
 * a given answer does not send stay null.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A topic (/api/topic/getDetails.html). is_collect is "1" when the user collected it, show_collect
 * "1" when it can be collected.
 */
public class TopicInfoBean {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * A topic, as a list entry or as the detail of one topic.
     */
    public static class DataBean {

        /**
         * Nothing in the class initializes images_arr, so it is null when the deserialized answer
         * lacks the key; check it before iterating.
         */
        private List<String> images_arr;
        /**
         * participate_number is a string, so parse it before counting.
         */
        private String participate_number;
        private String topic_id;
        private String topic_name;
        private String type;
        private String cover_url;
        private String introduction;
        private String is_collect;
        private String show_collect;

        public List<String> getImages_arr() {
            return images_arr;
        }

        public String getParticipate_number() {
            return participate_number;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public String getTopic_name() {
            return topic_name;
        }

        public String getType() {
            return type;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public String getShow_collect() {
            return show_collect;
        }
    }
}
