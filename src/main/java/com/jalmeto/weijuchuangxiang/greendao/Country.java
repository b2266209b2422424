package com.jalmeto.weijuchuangxiang.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Country {
    @Id
    private Long historyId;
    private String text;

    @Generated(hash = 1716700342)
    public Country(Long historyId, String text) {
        this.historyId = historyId;
        this.text = text;
    }

    @Generated(hash = 773412873)
    public Country() {
    }

    public Long getHistoryId() {
        return this.historyId;
    }

    public void setHistoryId(Long historyId) {
        this.historyId = historyId;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }


}
