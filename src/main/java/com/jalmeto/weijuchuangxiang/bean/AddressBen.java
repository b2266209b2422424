/*
 * Holds the address-list answer: a status and a list of DataBean entries, one per saved address,
 * all read only through getters. Nothing in this file assigns the fields, so each stays null until
 * the object is filled from the answer.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's shipping addresses (/api/userAddress/getUserAddressList), each a DataBean.
 */
public class AddressBen {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One address. is_default is "1" for the default address. It is passed between screens as a
     * Serializable extra.
     */
    public static class DataBean implements Serializable {

        private String city;
        private String district;
        private String id;
        /**
         * is_default is a string, not a boolean; "1".equals(getIs_default()) gives false rather
         * than an exception when the field is null.
         */
        private String is_default;
        private String name;
        private String phone;
        private String province;
        private String street;

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getId() {
            return id;
        }

        public String getIs_default() {
            return is_default;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getStreet() {
            return street;
        }
    }
}
