/*
 * Wraps the detail of an article or trial report: a status and, in DataBean, the title, author,
 * time, counts, the current user's flags and a content list. The content is an ordered list of
 * ContentBean blocks. Each block has optional text, image and product fields (id, brand, unit). No
 * field in any of these classes has a setter, so the object can only be read.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * An article or trial report shown by the native screen (/api/article/detail,
 * /api/trialReport/detail), its content as blocks of text, image or product.
 */
public class WenZhang_Content {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String add_time;
        private String articleId;
        /**
         * collect, comment and praise are counts stored as Strings. isAttention, isCollect and
         * isPraise are int flags, where 1 means the user has done it (see WenZhang_Comment). A
         * missing flag reads as 0.
         */
        private String collect;
        private String comment;
        /**
         * The blocks are kept in a List, so their order is the order in which they were read. The
         * list is null if it was never filled, so check it before iterating.
         */
        private List<DataBean.ContentBean> content;
        private String image;
        private int isAttention;
        private int isCollect;
        private int isPraise;
        private String nickname;
        private String praise;
        private String skinType;
        private String tag;
        private String title;
        private String userId;
        private String userImage;

        public String getAdd_time() {
            return add_time;
        }

        public String getArticleId() {
            return articleId;
        }

        public String getCollect() {
            return collect;
        }

        public String getComment() {
            return comment;
        }

        public List<DataBean.ContentBean> getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPraise() {
            return praise;
        }

        public String getSkinType() {
            return skinType;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserImage() {
            return userImage;
        }

        /**
         * Has the same five fields as WenZhang_Update but only getters, so a block read from a
         * detail answer cannot be changed. Copying it into a WenZhang_Update gives an editable
         * block.
         */
        public static class ContentBean {

            private String content;
            private String image;
            private String productBrand;
            private String productId;
            private String productUnit;

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
            }

            public String getProductBrand() {
                return productBrand;
            }

            public String getProductId() {
                return productId;
            }

            public String getProductUnit() {
                return productUnit;
            }
        }
    }
}
