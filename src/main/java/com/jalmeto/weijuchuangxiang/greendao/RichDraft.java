package com.jalmeto.weijuchuangxiang.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class RichDraft {
    @Id
    private Long ariticleId;//草稿id
    private String releaseId;//发布id
    private String cover;//封面
    private String frame;//territory的封面
    private boolean isGif;
    private boolean isVideo;
    private String image_width;//视频宽
    private String image_height;//视频高
    private String title;
    private String articleTagJson;
    private String content;
    private String productInfoListJson;
    private String images;//territory的图片集合[0是图片,1是视频]
    private String addTime;
    private String beginUserId;

    @Generated(hash = 271444617)
    public RichDraft() {
    }

    @Generated(hash = 2040450293)
    public RichDraft(Long ariticleId, String releaseId, String cover, String frame,
            boolean isGif, boolean isVideo, String image_width, String image_height, String title,
            String articleTagJson, String content, String productInfoListJson, String images,
            String addTime, String beginUserId) {
        this.ariticleId = ariticleId;
        this.releaseId = releaseId;
        this.cover = cover;
        this.frame = frame;
        this.isGif = isGif;
        this.isVideo = isVideo;
        this.image_width = image_width;
        this.image_height = image_height;
        this.title = title;
        this.articleTagJson = articleTagJson;
        this.content = content;
        this.productInfoListJson = productInfoListJson;
        this.images = images;
        this.addTime = addTime;
        this.beginUserId = beginUserId;
    }

    public Long getAriticleId() {
        return this.ariticleId;
    }

    public void setAriticleId(Long ariticleId) {
        this.ariticleId = ariticleId;
    }

    public String getReleaseId() {
        return this.releaseId;
    }

    public void setReleaseId(String releaseId) {
        this.releaseId = releaseId;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFrame() {
        return this.frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public boolean isGif() {
        return this.isGif;
    }

    public void setGif(boolean isGif) {
        this.isGif = isGif;
    }

    public boolean isVideo() {
        return this.isVideo;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public String getImage_width() {
        return this.image_width;
    }

    public void setImage_width(String image_width) {
        this.image_width = image_width;
    }

    public String getImage_height() {
        return this.image_height;
    }

    public void setImage_height(String image_height) {
        this.image_height = image_height;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticleTagJson() {
        return this.articleTagJson;
    }

    public void setArticleTagJson(String articleTagJson) {
        this.articleTagJson = articleTagJson;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProductInfoListJson() {
        return this.productInfoListJson;
    }

    public void setProductInfoListJson(String productInfoListJson) {
        this.productInfoListJson = productInfoListJson;
    }

    public String getImages() {
        return this.images;
    }

    public void setImages(String images) {
        this.images = images;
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

    public boolean getIsGif() {
        return this.isGif;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public boolean getIsVideo() {
        return this.isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

}
