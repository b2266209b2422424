/*
 * Holds a server reply made of a status string, a message and one DataBean payload with user,
 * level, score, price and product fields, all as strings. Six DataBean getters (current_level,
 * product_id, image, china_name, brand_name, capacity) turn a null or empty value into "" and
 * write that back into the field. The other getters return fields exactly as stored, so callers
 * must handle null there. Setters store their argument unchanged.
 */
package com.jalmeto.weijuchuangxiang.bean;

import android.text.TextUtils;

public class GrassTaskStateBean {

    private String status;
    private DataBean data;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Payload of the reply. Every value is a String, including numeric-looking ones such as price,
     * fraction, current_level_fraction and progress, so any arithmetic needs parsing by the
     * caller.
     */
    public static class DataBean {

        private String user_id;
        private String current_level;
        private String price;
        private String fraction;
        private String current_level_fraction;
        private String product_id;
        private String image;
        private String china_name;
        private String brand_name;
        private String capacity;
        private String progress;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getCurrent_level() {

            // TextUtils.isEmpty is true for both null and "", so the caller always gets a non-null
            // string it can pass to setText or compare. The write-back means a read changes the
            // field: after this call, toString shows '' instead of null.
            if (TextUtils.isEmpty(current_level)) {
                current_level = "";
            }
            return current_level;
        }

        public void setCurrent_level(String current_level) {
            this.current_level = current_level;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getFraction() {
            return fraction;
        }

        public void setFraction(String fraction) {
            this.fraction = fraction;
        }

        public String getCurrent_level_fraction() {
            return current_level_fraction;
        }

        public void setCurrent_level_fraction(String current_level_fraction) {
            this.current_level_fraction = current_level_fraction;
        }

        public String getProduct_id() {
            // Same normalisation as current_level. An empty id therefore comes back as "" and
            // never as null, so a check for a missing product must test for emptiness, not null.
            if (TextUtils.isEmpty(product_id)) {
                product_id = "";
            }
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getImage() {

            // Same rule: a missing image yields "", which callers receive in place of null.
            if (TextUtils.isEmpty(image)) {
                image = "";
            }
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getChina_name() {

            if (TextUtils.isEmpty(china_name)) {
                china_name = "";
            }
            return china_name;
        }

        public void setChina_name(String china_name) {
            this.china_name = china_name;
        }

        public String getBrand_name() {


            if (TextUtils.isEmpty(brand_name)) {
                brand_name = "";
            }
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getCapacity() {

            if (TextUtils.isEmpty(capacity)) {
                capacity = "";
            }
            return capacity;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        @Override
        public String toString() {
            // Reads the fields directly, not through the getters, so a field prints as null unless
            // a normalising getter already replaced it with "".
            return "DataBean{" +
                    "user_id='" + user_id + '\'' +
                    ", current_level='" + current_level + '\'' +
                    ", price='" + price + '\'' +
                    ", fraction='" + fraction + '\'' +
                    ", current_level_fraction='" + current_level_fraction + '\'' +
                    ", product_id='" + product_id + '\'' +
                    ", image='" + image + '\'' +
                    ", china_name='" + china_name + '\'' +
                    ", brand_name='" + brand_name + '\'' +
                    ", capacity='" + capacity + '\'' +
                    ", progress='" + progress + '\'' +
                    '}';
        }
    }
}
