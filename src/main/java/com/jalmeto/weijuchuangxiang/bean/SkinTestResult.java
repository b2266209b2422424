/*
 * Holds a skin test result in a form that never starts with nulls: string fields begin as empty
 * strings and each of part4 to part10 begins as its own Type with all five scores at 0. Getters
 * return fields as stored and setters replace them without checks, so only getTestType still
 * guards against a null put in through its setter.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class SkinTestResult {

    /**
     * Start as empty strings, so a fresh instance can be read without null checks; passing null to
     * a setter undoes that, and only getTestType maps null back to an empty string.
     */
    private String part1 = "";
    private String part2 = "";
    private String part3 = "";
    private String isNasolabialFolds = "";
    private String sex = "";
    private String testType = "";
    private String birthday="";

    /**
     * Each part gets its own Type instance, so setting a score on one part does not change
     * another; setPartN stores the given object itself, so passing the same Type to two setters
     * makes those parts share it.
     */
    private Type part4 = new Type();
    private Type part5 = new Type();
    private Type part6 = new Type();
    private Type part7 = new Type();
    private Type part8 = new Type();
    private Type part9 = new Type();
    private Type part10 = new Type();

    public String getTestType() {
        return (testType  == null ? "" : testType);
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public String getPart1() {
        return part1;
    }

    public void setPart1(String part1) {
        this.part1 = part1;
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

    public Type getPart4() {
        return part4;
    }

    /**
     * Accepts null, after which getPart4 returns null and the never-null guarantee of the
     * initializers no longer holds; the same applies to every part setter.
     */
    public void setPart4(Type part4) {
        this.part4 = part4;
    }

    public Type getPart5() {
        return part5;
    }

    public void setPart5(Type part5) {
        this.part5 = part5;
    }

    public Type getPart6() {
        return part6;
    }

    public void setPart6(Type part6) {
        this.part6 = part6;
    }

    public Type getPart7() {
        return part7;
    }

    public void setPart7(Type part7) {
        this.part7 = part7;
    }

    public Type getPart8() {
        return part8;
    }

    public void setPart8(Type part8) {
        this.part8 = part8;
    }

    public Type getPart9() {
        return part9;
    }

    public void setPart9(Type part9) {
        this.part9 = part9;
    }

    public Type getPart10() {
        return part10;
    }

    public void setPart10(Type part10) {
        this.part10 = part10;
    }

    public String getIsNasolabialFolds() {
        return isNasolabialFolds;
    }

    public void setIsNasolabialFolds(String isNasolabialFolds) {
        this.isNasolabialFolds = isNasolabialFolds;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Five int scores, all 0 on creation, with no range checks on set; same shape as the per-part
     * beans in SkinReportBean, whose values must be copied field by field into it.
     */
    public static class Type {

        //敏感
        private int sensitive = 0;

        //泛红
        private int antiRedness = 0;

        //粉刺
        private int beans = 0;

        //皱纹
        private int wrinkle = 0;

        //色斑
        private int speckle = 0;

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
