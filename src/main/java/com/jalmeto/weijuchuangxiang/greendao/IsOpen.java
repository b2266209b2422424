package com.jalmeto.weijuchuangxiang.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class IsOpen {
    @Id(autoincrement = true)
    private Long isOpenId;
    private int isFirstOpen;//[0不是,1是]

    @Generated(hash = 290184040)
    public IsOpen(Long isOpenId, int isFirstOpen) {
        this.isOpenId = isOpenId;
        this.isFirstOpen = isFirstOpen;
    }

    @Generated(hash = 235804120)
    public IsOpen() {
    }

    public Long getIsOpenId() {
        return this.isOpenId;
    }

    public void setIsOpenId(Long isOpenId) {
        this.isOpenId = isOpenId;
    }

    public int getIsFirstOpen() {
        return this.isFirstOpen;
    }

    public void setIsFirstOpen(int isFirstOpen) {
        this.isFirstOpen = isFirstOpen;
    }
}
