/*
 * Holds a user's account, profile, permission and sharing fields as a mutable bean, converts to
 * and from QvUser, and orders users for a letter-indexed list. The sort keys are the inherited
 * firstLetter and pinyin fields, and within this class only setMemoName assigns them. That means
 * compareTo works only on users whose memo name was set non-empty at least once, either directly
 * or through the QvUser constructor. toQvUser and the QvUser constructor each copy a different
 * subset of fields, so a round trip does not carry every field.
 */
package com.taltalia.qvfun.publico.entity;

import android.text.TextUtils;

import com.taltalia.qvfun.publico.widget.sidebar.Cn2Spell;
import com.taltalia.qvfun.publico.widget.sidebar.FirstLetter;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.List;

public class User extends FirstLetter implements Comparable<User> {
    private String account;
    private String authCode;
    private String avatar;
    /**
     * Starts as an empty list, so getDeviceList returns a non-null list unless setDeviceList is
     * later given null.
     */
    private List<Device> deviceList = new ArrayList<>();
    private String email;
    private String id;
    private String nick;
    private String memoName;
    private String password;
    private int status;
    private String token;
    private int type;
    private String mobile;
    private String realName;
    private String msg;
    private int isRead;
    private String powers;
    private String weekdays;
    private String periods;
    private int deviceCount;
    private int shareStatus;

    /**
     * Set only through setName; neither constructor nor toQvUser reads or writes it.
     */
    private String name;

    public User() {
    }

    public String getAccount() {
        return account;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Reflects the last non-empty memo name passed to setMemoName, not the current memo name if it
     * was later cleared.
     */
    public String getFirstLetter() {
        return firstLetter;
    }

    public String getId() {
        return id;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getMemoName() {
        return memoName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getPassword() {
        return password;
    }

    public String getPeriods() {
        return periods;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPowers() {
        return powers;
    }

    public String getRealName() {
        return realName;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public String getWeekdays() {
        return weekdays;
    }

    /**
     * A shareStatus of -1 or 1 counts as accepting; any other value does not, including the
     * default 0 of a fresh User.
     */
    public boolean isAcceptShare() {
        return (getShareStatus() == -1 || getShareStatus() == 1);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMemoName(String memoName) {
        // A null or empty memo name skips this block, so pinyin and firstLetter keep the values
        // from an earlier name while memoName itself is replaced below.
        if (!TextUtils.isEmpty(memoName)) {
            this.pinyin = Cn2Spell.getPinYin(memoName);
            // Only the first character of the pinyin decides the group. For example, "z..." gives
            // "Z", which matches [A-Z]; a leading digit such as "3" fails the match and the user
            // goes into the "#" group.
            String letter = this.pinyin.substring(0, 1).toUpperCase();
            if (letter.matches("[A-Z]")) {
                this.firstLetter = letter;
            } else {
                this.firstLetter = "#";
            }
        }
        this.memoName = memoName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    /**
     * Ten fields go through the QvUser constructor in this positional order, and four more are set
     * afterwards. Avatar, memo name, msg, isRead, status and deviceList are not passed.
     */
    public QvUser toQvUser() {
        QvUser user = new QvUser(account, id, token, password, type, authCode, nick, realName, email, mobile);
        user.setShareState(getShareStatus());
        user.setPowers(getPowers());
        user.setWeekdays(getWeekdays());
        user.setPeriods(getPeriods());
        return user;
    }

    @Override
    public int compareTo(User another) {
        if(this.firstLetter.equals("#")
                && !another.firstLetter.equals("#")) {
            return 1;
        } else if(!this.firstLetter.equals("#")
                && another.firstLetter.equals("#")) {
            return -1;
        } else {
            return pinyin.compareToIgnoreCase(another.pinyin);
        }
    }

    /**
     * Goes through setMemoName, so the sort keys are computed here. Email, mobile, realName,
     * password, type and authCode are not read from the QvUser.
     */
    public User(QvUser user) {
        this.setId(user.getId());
        this.setNick(user.getNick());
        this.setMemoName(user.getMemoName());
        this.setAccount(user.getAccount());
        this.setStatus(user.getStatus());
        this.setPowers(user.getPowers());
        this.setPeriods(user.getPeriods());
        this.setWeekdays(user.getWeekdays());
        this.setToken(user.getToken());
        this.setAvatar(user.getAvatar());
        this.setMsg(user.getMsg());
        this.setIsRead(user.getIsRead());
        this.setShareStatus(user.getShareState());
    }
}
