package com.jalmeto.weijuchuangxiang.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One search keyword of the local search history.
 */
@Entity
public class History {
    @Id
    private Long historyId;
    private String text;//搜索关键字

    public History(Long historyId, String text) {
        this.historyId = historyId;
        this.text = text;
    }

    public History() {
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
