/*
 * Holds a skin report as a tree of plain objects: a status string at the root, and a data node
 * that splits into one top section and a list of overview entries. The top section carries a skin
 * type, an integer fraction, a proposal and a face-info node. That node holds three string parts,
 * seven structured parts (part4 to part10) with five integer scores each, and a few string
 * attributes. No method computes anything: each getter returns its field as stored and each setter
 * replaces it, so absent values come back as null for objects and 0 for ints.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * Root of the tree; both fields start as null, so a caller must check getData before walking down
 * to top or overview.
 */
public class SkinReportBean {

    /**
     * Kept as a String, not a number or enum, so any comparison against a status value is done by
     * the caller as text.
     */
    private String status;
    /**
     * Null until set; every other value in the report sits below this node.
     */
    private DataBean data;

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

    /**
     * Groups the single top section with the list of overview entries; neither is created here, so
     * both stay null until set.
     */
    public static class DataBean {

        /**
         * One object, not a list: a report has exactly one top section.
         */
        private TopBean top;
        /**
         * Holds any number of entries, including none; an empty list and a null field are
         * different states that callers may need to handle separately.
         */
        private List<OverviewBean> overview;

        public TopBean getTop() {
            return top;
        }

        public void setTop(TopBean top) {
            this.top = top;
        }

        /**
         * Returns the stored list itself, so changes made through it are seen by this bean; it is
         * null when never set, and iterating it then throws NullPointerException.
         */
        public List<OverviewBean> getOverview() {
            return overview;
        }

        public void setOverview(List<OverviewBean> overview) {
            this.overview = overview;
        }

        /**
         * Summary part of the report; its nested FaceInfoBean holds the per-part detail.
         */
        public static class TopBean {

            /**
             * The underscore names here and below are also the names the getters and setters
             * expose; any tool that maps this bean by field or property name depends on that exact
             * spelling, so renaming is not a local change.
             */
            private String skin_type;
            /**
             * A primitive int, so it reads 0 both when never set and when set to 0; callers cannot
             * tell the two apart from this bean.
             */
            private int fraction;
            /**
             * Plain text with no length or format check; null when never set.
             */
            private String proposal;
            private FaceInfoBean face_info;

            /**
             * May return null; every per-part value lives below this node, so a null here means
             * none of them can be read.
             */
            public FaceInfoBean getFace_info() {
                return face_info;
            }

            public void setFace_info(FaceInfoBean face_info) {
                this.face_info = face_info;
            }

            public String getProposal() {
                return proposal;
            }

            public void setProposal(String proposal) {
                this.proposal = proposal;
            }

            public String getSkin_type() {
                return skin_type;
            }

            public void setSkin_type(String skin_type) {
                this.skin_type = skin_type;
            }

            public int getFraction() {
                return fraction;
            }

            public void setFraction(int fraction) {
                this.fraction = fraction;
            }

            /**
             * Carries the same member names as SkinTestResult: part1 to part3 as strings, part4 to
             * part10 as objects with the same five int scores, plus isNasolabialFolds, birthday,
             * sex and testType. The part objects here are seven distinct classes rather than
             * SkinTestResult.Type, so data cannot be moved by assigning a part across; each of the
             * five ints must be copied one by one.
             */
            public static class FaceInfoBean {
                /**
                 * The first three parts are plain strings, unlike part4 to part10, which are
                 * structured objects.
                 */
                private String part1;
                private String part2;
                private String part3;
                /**
                 * Each of part4 to part10 has its own class, although all seven declare the same
                 * five int fields; a helper written for one part class does not accept another.
                 */
                private Part4Bean part4;
                private Part5Bean part5;
                private Part6Bean part6;
                private Part7Bean part7;
                private Part8Bean part8;
                private Part9Bean part9;
                private Part10Bean part10;
                /**
                 * Held as a String rather than a boolean, so its meaning depends on the text the
                 * caller checks for.
                 */
                private String isNasolabialFolds;
                /**
                 * A String with no parsing or format check; any date handling happens outside this
                 * bean.
                 */
                private String birthday;
                private String sex;
                /**
                 * Text with no check against a fixed set of values; null when never set.
                 */
                private String testType;

                public String getBirthday() {
                    return birthday;
                }

                public void setBirthday(String birthday) {
                    this.birthday = birthday;
                }

                public String getIsNasolabialFolds() {
                    return isNasolabialFolds;
                }

                public void setIsNasolabialFolds(String isNasolabialFolds) {
                    this.isNasolabialFolds = isNasolabialFolds;
                }

                /**
                 * Like every getter in this class, returns the field unchanged; there is no
                 * empty-string fallback as in SkinTestResult.getTestType.
                 */
                public String getPart1() {
                    return part1;
                }

                public void setPart1(String part1) {
                    this.part1 = part1;
                }

                /**
                 * Accessors are ordered differently from the fields, with part10 placed between
                 * part1 and part2; this has no effect on behaviour.
                 */
                public Part10Bean getPart10() {
                    return part10;
                }

                public void setPart10(Part10Bean part10) {
                    this.part10 = part10;
                }

                public String getPart2() {
                    return part2;
                }

                public void setPart2(String part2) {
                    this.part2 = part2;
                }

                public String getPart3() {
                    return part3;
                }

                public void setPart3(String part3) {
                    this.part3 = part3;
                }

                public Part4Bean getPart4() {
                    return part4;
                }

                public void setPart4(Part4Bean part4) {
                    this.part4 = part4;
                }

                public Part5Bean getPart5() {
                    return part5;
                }

                public void setPart5(Part5Bean part5) {
                    this.part5 = part5;
                }

                public Part6Bean getPart6() {
                    return part6;
                }

                public void setPart6(Part6Bean part6) {
                    this.part6 = part6;
                }

                public Part7Bean getPart7() {
                    return part7;
                }

                public void setPart7(Part7Bean part7) {
                    this.part7 = part7;
                }

                public Part8Bean getPart8() {
                    return part8;
                }

                public void setPart8(Part8Bean part8) {
                    this.part8 = part8;
                }

                public Part9Bean getPart9() {
                    return part9;
                }

                public void setPart9(Part9Bean part9) {
                    this.part9 = part9;
                }

                public String getSex() {
                    return sex;
                }

                public void setSex(String sex) {
                    this.sex = sex;
                }

                public String getTestType() {
                    return testType;
                }

                public void setTestType(String testType) {
                    this.testType = testType;
                }

                /**
                 * Five int scores with default 0; Part5Bean to Part10Bean repeat this shape field
                 * for field, so a change meant for every part has to be made in all seven classes
                 * and, to keep the two models in step, in SkinTestResult.Type.
                 */
                public static class Part4Bean {

                    /**
                     * Like every score here, a primitive int that reads 0 until set, so a missing
                     * score and a real 0 look the same; no range is enforced.
                     */
                    private int sensitive;
                    private int antiRedness;
                    private int beans;
                    private int wrinkle;
                    private int speckle;

                    public int getSensitive() {
                        return sensitive;
                    }

                    public void setSensitive(int sensitive) {
                        this.sensitive = sensitive;
                    }

                    public int getAntiRedness() {
                        return antiRedness;
                    }

                    public void setAntiRedness(int antiRedness) {
                        this.antiRedness = antiRedness;
                    }

                    public int getBeans() {
                        return beans;
                    }

                    public void setBeans(int beans) {
                        this.beans = beans;
                    }

                    public int getWrinkle() {
                        return wrinkle;
                    }

                    public void setWrinkle(int wrinkle) {
                        this.wrinkle = wrinkle;
                    }

                    public int getSpeckle() {
                        return speckle;
                    }

                    public void setSpeckle(int speckle) {
                        this.speckle = speckle;
                    }
                }

                /**
                 * Same fields as Part4Bean but a separate type, so a Part5Bean cannot be passed
                 * where a Part4Bean is expected.
                 */
                public static class Part5Bean {

                    private int sensitive;
                    private int antiRedness;
                    private int beans;
                    private int wrinkle;
                    private int speckle;

                    public int getSensitive() {
                        return sensitive;
                    }

                    public void setSensitive(int sensitive) {
                        this.sensitive = sensitive;
                    }

                    public int getAntiRedness() {
                        return antiRedness;
                    }

                    public void setAntiRedness(int antiRedness) {
                        this.antiRedness = antiRedness;
                    }

                    public int getBeans() {
                        return beans;
                    }

                    public void setBeans(int beans) {
                        this.beans = beans;
                    }

                    public int getWrinkle() {
                        return wrinkle;
                    }

                    public void setWrinkle(int wrinkle) {
                        this.wrinkle = wrinkle;
                    }

                    public int getSpeckle() {
                        return speckle;
                    }

                    public void setSpeckle(int speckle) {
                        this.speckle = speckle;
                    }
                }

                /**
                 * Same five scores again; kept as its own class like the other parts.
                 */
                public static class Part6Bean {

                    private int sensitive;
                    private int antiRedness;
                    private int beans;
                    private int wrinkle;
                    private int speckle;

                    public int getSensitive() {
                        return sensitive;
                    }

                    public void setSensitive(int sensitive) {
                        this.sensitive = sensitive;
                    }

                    public int getAntiRedness() {
                        return antiRedness;
                    }

                    public void setAntiRedness(int antiRedness) {
                        this.antiRedness = antiRedness;
                    }

                    public int getBeans() {
                        return beans;
                    }

                    public void setBeans(int beans) {
                        this.beans = beans;
                    }

                    public int getWrinkle() {
                        return wrinkle;
                    }

                    public void setWrinkle(int wrinkle) {
                        this.wrinkle = wrinkle;
                    }

                    public int getSpeckle() {
                        return speckle;
                    }

                    public void setSpeckle(int speckle) {
                        this.speckle = speckle;
                    }
                }

                /**
                 * Identical in shape to Part4Bean; only the field it is stored in tells the parts
                 * apart.
                 */
                public static class Part7Bean {

                    private int sensitive;
                    private int antiRedness;
                    private int beans;
                    private int wrinkle;
                    private int speckle;

                    public int getSensitive() {
                        return sensitive;
                    }

                    public void setSensitive(int sensitive) {
                        this.sensitive = sensitive;
                    }

                    public int getAntiRedness() {
                        return antiRedness;
                    }

                    public void setAntiRedness(int antiRedness) {
                        this.antiRedness = antiRedness;
                    }

                    public int getBeans() {
                        return beans;
                    }

                    public void setBeans(int beans) {
                        this.beans = beans;
                    }

                    public int getWrinkle() {
                        return wrinkle;
                    }

                    public void setWrinkle(int wrinkle) {
                        this.wrinkle = wrinkle;
                    }

                    public int getSpeckle() {
                        return speckle;
                    }

                    public void setSpeckle(int speckle) {
                        this.speckle = speckle;
                    }
                }

                /**
                 * Another copy of the five-score shape, used only for part8.
                 */
                public static class Part8Bean {

                    private int sensitive;
                    private int antiRedness;
                    private int beans;
                    private int wrinkle;
                    private int speckle;

                    public int getSensitive() {
                        return sensitive;
                    }

                    public void setSensitive(int sensitive) {
                        this.sensitive = sensitive;
                    }

                    public int getAntiRedness() {
                        return antiRedness;
                    }

                    public void setAntiRedness(int antiRedness) {
                        this.antiRedness = antiRedness;
                    }

                    public int getBeans() {
                        return beans;
                    }

                    public void setBeans(int beans) {
                        this.beans = beans;
                    }

                    public int getWrinkle() {
                        return wrinkle;
                    }

                    public void setWrinkle(int wrinkle) {
                        this.wrinkle = wrinkle;
                    }

                    public int getSpeckle() {
                        return speckle;
                    }

                    public void setSpeckle(int speckle) {
                        this.speckle = speckle;
                    }
                }

                /**
                 * Another copy of the five-score shape, used only for part9.
                 */
                public static class Part9Bean {

                    private int sensitive;
                    private int antiRedness;
                    private int beans;
                    private int wrinkle;
                    private int speckle;

                    public int getSensitive() {
                        return sensitive;
                    }

                    public void setSensitive(int sensitive) {
                        this.sensitive = sensitive;
                    }

                    public int getAntiRedness() {
                        return antiRedness;
                    }

                    public void setAntiRedness(int antiRedness) {
                        this.antiRedness = antiRedness;
                    }

                    public int getBeans() {
                        return beans;
                    }

                    public void setBeans(int beans) {
                        this.beans = beans;
                    }

                    public int getWrinkle() {
                        return wrinkle;
                    }

                    public void setWrinkle(int wrinkle) {
                        this.wrinkle = wrinkle;
                    }

                    public int getSpeckle() {
                        return speckle;
                    }

                    public void setSpeckle(int speckle) {
                        this.speckle = speckle;
                    }
                }

                /**
                 * Last of the seven part classes; same fields and defaults as Part4Bean.
                 */
                public static class Part10Bean {

                    private int sensitive;
                    private int antiRedness;
                    private int beans;
                    private int wrinkle;
                    private int speckle;

                    public int getSensitive() {
                        return sensitive;
                    }

                    public void setSensitive(int sensitive) {
                        this.sensitive = sensitive;
                    }

                    public int getAntiRedness() {
                        return antiRedness;
                    }

                    public void setAntiRedness(int antiRedness) {
                        this.antiRedness = antiRedness;
                    }

                    public int getBeans() {
                        return beans;
                    }

                    public void setBeans(int beans) {
                        this.beans = beans;
                    }

                    public int getWrinkle() {
                        return wrinkle;
                    }

                    public void setWrinkle(int wrinkle) {
                        this.wrinkle = wrinkle;
                    }

                    public int getSpeckle() {
                        return speckle;
                    }

                    public void setSpeckle(int speckle) {
                        this.speckle = speckle;
                    }
                }
            }
        }

        /**
         * One entry of the overview list: three strings, all null until set.
         */
        public static class OverviewBean {

            private String title;
            /**
             * A single String rather than a collection; the bean does no splitting or URL handling
             * of its own.
             */
            private String images;
            private String info;

            /**
             * Getters here return the raw field, so a missing info, images or title comes back as
             * null rather than an empty string, unlike the guarded getters in SouSuoText.
             */
            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getImages() {
                return images;
            }

            public void setImages(String images) {
                this.images = images;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
