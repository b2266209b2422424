package com.jalmeto.weijuchuangxiang.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Article {

    @Id
    private Long ariticleId;//文章id
    private String coverDesname;//封面描述
    private String coverUrl ;//封面图
    private String title;//标题
    private String content ;//副标题
    private String urlString;//网址
    private String addTime;//添加时间
    private String beginUserId;
    @Generated(hash = 384676791)
    public Article(Long ariticleId, String coverDesname, String coverUrl,
            String title, String content, String urlString, String addTime,
            String beginUserId) {
        this.ariticleId = ariticleId;
        this.coverDesname = coverDesname;
        this.coverUrl = coverUrl;
        this.title = title;
        this.content = content;
        this.urlString = urlString;
        this.addTime = addTime;
        this.beginUserId = beginUserId;
    }
    @Generated(hash = 1140557718)
    public Article() {
    }
    public Long getAriticleId() {
        return this.ariticleId;
    }
    public void setAriticleId(Long ariticleId) {
        this.ariticleId = ariticleId;
    }
    public String getCoverDesname() {
        return this.coverDesname;
    }
    public void setCoverDesname(String coverDesname) {
        this.coverDesname = coverDesname;
    }
    public String getCoverUrl() {
        return this.coverUrl;
    }
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getContent() {
        return this.content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getUrlString() {
        return this.urlString;
    }
    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }
    public String getAddTime() {
        return this.addTime;
    }
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
    public String getBeginUserId() {
        return this.beginUserId;
    }
    public void setBeginUserId(String beginUserId) {
        this.beginUserId = beginUserId;
    }


}
