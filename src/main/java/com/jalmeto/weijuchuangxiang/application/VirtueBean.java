/*
 * Builds a fixed list of nine skin-care effects, each pairing a display label with the key name of
 * a flag field. The constructor fills the list in a set order, and getVirList exposes it for
 * display or lookup.
 */
package com.jalmeto.weijuchuangxiang.application;

import java.util.ArrayList;

public class VirtueBean {
    /**
     * Holds the nine items in the order they are added, supply water first and anti-wrinkle last,
     * until setVirList replaces the list.
     */
    private ArrayList<VirItem> virList = new ArrayList<VirItem>();

    public VirtueBean(){
        // 1,"is_supply_water":'补水保湿',
        VirItem item1 = new VirItem();	item1.name = "补水保湿"; item1.field = "is_supply_water";
        // 2,"is_white": '美白',
        VirItem item2 = new VirItem();	item2.name = "美白"; item2.field = "is_white";
        // 3,"is_control_oil": '控油',
        VirItem item3 = new VirItem();	item3.name = "控油"; item3.field = "is_control_oil";
        // 4,"is_shrink_pore": '收缩毛孔',
        VirItem item4 = new VirItem();	item4.name = "收缩毛孔"; item4.field = "is_shrink_pore";
        // 5,"is_anti_acne": '抗痘',
        VirItem item5 = new VirItem();	item5.name = "抗痘"; item5.field = "is_anti_acne";
        // 6,"is_relieve_sensitive": '缓解敏感',
        VirItem item6 = new VirItem();	item6.name = "缓解敏感"; item6.field = "is_relieve_sensitive";
        // 7,"is_sunscreen": '防晒',
        VirItem item7 = new VirItem();	item7.name = "防晒"; item7.field = "is_sunscreen";
        // 8,"is_clean": '清洁',
        VirItem item8 = new VirItem();	item8.name = "清洁"; item8.field = "is_clean";
        // 9,"is_anti_wrinkle": '抗皱',
        VirItem item9 = new VirItem();	item9.name = "抗皱"; item9.field = "is_anti_wrinkle";

        virList.add(item1); virList.add(item2); virList.add(item3); virList.add(item4); virList.add(item5);
        virList.add(item6); virList.add(item7); virList.add(item8); virList.add(item9);
    }

    /**
     * Pairs a label shown to the user (name) with the key of the matching flag field (field), for
     * example "控油" with "is_control_oil".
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
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * bean.
     */
    public ArrayList<VirItem> getVirList(){
        return this.virList;
    }

    public void setVirList(ArrayList<VirItem> virList){
        this.virList = virList;
    }
}
