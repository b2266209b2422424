package com.jalmeto.weijuchuangxiang.bean;

/**
 * The latest shipping address of the user (/api/userAddress/last). status is "success" when data holds
 * an address; all values are strings as the server sends them.
 */
public class AddressBean {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String city;
        private String district;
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
