package com.jalmeto.weijuchuangxiang.bean;

/**
 * A reply to a comment: who wrote it (fromNickname, fromUserId) and to whom (nickname). total,
 * kept on the last reply shown, is the number of all replies.
 */
public class WenZhang_Reply {

    private String content;
    private String fromNickname;
    private String fromUserId;
    private String nickname;
    private String total;
    private String type;
    private String add_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
