/*
 * Holds the task list of the wish-list plant game as plain data: a status text and the tasks as
 * nested DataBean items, each with a change_fraction, a description, a completion flag, a topic id
 * and a type, all read through getters.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * The tasks of the wish-list plant game (/api/rough/getTaskList). is_complete is "1" when done.
 */
public class GrassTaskList {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String change_fraction;
        private String describe;
        /**
         * A string, so the done check is a text comparison, and the value is null when unset.
         */
        private String is_complete;
        private String topic_id;
        private String type;

        public String getChange_fraction() {
            return change_fraction;
        }

        public String getDescribe() {
            return describe;
        }

        public String getIs_complete() {
            return is_complete;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public String getType() {
            return type;
        }
    }
}
