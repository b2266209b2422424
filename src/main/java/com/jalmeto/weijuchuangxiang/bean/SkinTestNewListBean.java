/*
 * Holds the test history in two levels: each data entry is one day with its dateTime and the list
 * of tests of that day. Reaching a single test takes two steps, as in
 * getData().get(i).getTestList().get(j), and either list is null when its key is absent.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * The user's skin tests by day (/api/test/getSkinTestList).
 */
public class SkinTestNewListBean {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String dateTime;
        private List<TestListBean> testList;

        public String getDateTime() {
            return dateTime;
        }

        public List<TestListBean> getTestList() {
            return testList;
        }

        public static class TestListBean {

            private String add_time;
            /**
             * fraction and testType are strings, and their values are not interpreted here.
             */
            private String fraction;
            private String id;
            private String testType;

            public String getAdd_time() {
                return add_time;
            }

            public String getFraction() {
                return fraction;
            }

            public String getId() {
                return id;
            }

            public String getTestType() {
                return testType;
            }
        }
    }
}
