/*
 * Builds a fixed catalogue of nine VirItem entries, each pairing a Chinese display name with an
 * English snake_case key, and exposes them as one list. The constructor adds them in a set order,
 * so each entry keeps a stable index.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.ArrayList;

public class VirtueBean {
    private ArrayList<VirItem> virList = new ArrayList<>();


    /**
     * A fresh VirItem is created before each pair of setters. Reusing one object would leave nine
     * references to a single item holding only the last name and key.
     */
    public VirtueBean(){
        VirItem virItem = new VirItem();
        virItem.setName("补水保湿");
        virItem.setField("is_supply_water");
        virList.add(virItem);


        virItem = new VirItem();
        virItem.setName("美白");
        virItem.setField("is_white");
        virList.add(virItem);

        virItem = new VirItem();
        virItem.setName("控油");
        virItem.setField("is_control_oil");
        virList.add(virItem);

        virItem = new VirItem();
        virItem.setName("收缩毛孔");
        virItem.setField("is_shrink_pore");
        virList.add(virItem);

        virItem = new VirItem();
        virItem.setName("抗痘");
        virItem.setField("is_anti_acne");
        virList.add(virItem);

        virItem = new VirItem();
        virItem.setName("缓解敏感");
        virItem.setField("is_relieve_sensitive");
        virList.add(virItem);

        virItem = new VirItem();
        virItem.setName("防晒");
        virItem.setField("is_sunscreen");
        virList.add(virItem);

        virItem = new VirItem();
        virItem.setName("清洁");
        virItem.setField("is_clean");
        virList.add(virItem);

        virItem = new VirItem();
        virItem.setName("抗皱");
        virItem.setField("is_anti_wrinkle");
        virList.add(virItem);

    }
    /**
     * name and field are public as well as reachable through the accessors, so either route reads
     * or changes the same value.
     */
    public static class VirItem{
        public String name;
        public String field;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }
    }

    /**
     * Returns the bean's own list, so adding, removing or reordering through it changes this bean.
     * setVirList stores the caller's list as given, null included.
     */
    public ArrayList<VirItem> getVirList() {
        return virList;
    }

    public void setVirList(ArrayList<VirItem> virList) {
        this.virList = virList;
    }
}
