package com.jalmeto.weijuchuangxiang.application;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.UserInfo;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The signed-in user of this app run. A null user id means nobody is signed in. The profile
 * fields are filled by getUserInfo from the server and by the screens that change them.
 */
public class UserSingle {
    private static UserSingle instance;

    private String userId;
    private String username;//登录账号(手机号)
    private String nickname;
    private String image;//头像
    private String cover;//个人主页背景
    private String skinType;//肤质
    private String tag;//肤质标签
    private String sex;
    private String birthday;//时间戳
    private String phone;
    private String email;
    private int pri;//隐私设置
    private String level;//小草等级
    private String progress;//小草训练程度
    private String hasTrain;//是否开始养小草[1是,0否]
    private String inviteCode;//邀请码
    private String inviteNum;//已邀请人数

    private UserSingle() {
    }

    /**
     * The one instance. The context is not used, so this may be called before an activity is
     * attached (e.g. from field initializers, with a null context).
     */
    public static synchronized UserSingle getInstance(Context context) {
        if (instance == null) {
            instance = new UserSingle();
        }
        return instance;
    }

    /**
     * Loads the profile of userId from the server (HttpUrl.GET_USER_INFO) and copies it into this
     * session, then posts a FreshUserInfo with fromActivity and operaType, so the screen that asked
     * can tell its answer from others. The event carries the parsed UserInfo, or null when the
     * request failed or the server refused it.
     */
    public void getUserInfo(final String fromActivity, final String operaType, String userId) {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", userId);
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.GET_USER_INFO, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.GET_USER_INFO)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "获取用户信息---onError:" + e.toString());
                        EventBus.getDefault().post(new FreshUserInfo(fromActivity, operaType, null));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "获取用户信息:" + response);
                        UserInfo userInfo;
                        try {
                            userInfo = new Gson().fromJson(response, UserInfo.class);
                        } catch (JsonParseException e) {
                            KLog.e("TAG", "获取用户信息---parse:" + e.toString());
                            userInfo = null;
                        }
                        if (userInfo != null && "success".equals(userInfo.getStatus()) && userInfo.getUserInfo() != null) {
                            setProfile(userInfo.getUserInfo());
                            EventBus.getDefault().post(new FreshUserInfo(fromActivity, operaType, userInfo));
                        } else {
                            EventBus.getDefault().post(new FreshUserInfo(fromActivity, operaType, null));
                        }
                    }
                });
    }

    private void setProfile(UserInfo.UserInfoBean info) {
        username = info.getUsername();
        nickname = info.getNickname();
        image = info.getImage();
        cover = info.getCover();
        skinType = info.getSkinType();
        tag = info.getTag();
        sex = info.getSex();
        birthday = info.getBirthday();
        phone = info.getPhone();
        email = info.getEmail();
        pri = info.getPri();
        level = info.getLevel();
        progress = info.getProgress();
        hasTrain = info.getHasTrain();
        inviteCode = info.getInviteCode();
        inviteNum = info.getInviteNum();
    }

    /**
     * Signs out: the stored account rows of this user are marked ACCOUNT_EXIT, so the next start
     * goes to the login screen instead of signing in again, and the session is emptied.
     */
    public void clearUserInfo() {
        if (userId != null) {
            List<User> users = UserSaveDao.queryUserFromUserId(userId);
            for (User user : users) {
                user.setAccountStatus(User.ACCOUNT_EXIT);
                UserSaveDao.updateUser(user);
            }
        }
        userId = null;
        username = null;
        nickname = null;
        image = null;
        cover = null;
        skinType = null;
        tag = null;
        sex = null;
        birthday = null;
        phone = null;
        email = null;
        pri = 0;
        level = null;
        progress = null;
        hasTrain = null;
        inviteCode = null;
        inviteNum = null;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSkinType() {
        return skinType;
    }

    public void setSkinType(String skinType) {
        this.skinType = skinType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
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

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public int getPri() {
        return pri;
    }

    public void setPri(int pri) {
        this.pri = pri;
    }

    public String getLevel() {
        return level;
    }

    public String getProgress() {
        return progress;
    }

    public String getHasTrain() {
        return hasTrain;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInviteNum() {
        return inviteNum;
    }
}
