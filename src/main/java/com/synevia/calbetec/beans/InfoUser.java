/*
 * Holds one user's profile: id, nickname, avatar, birthday, email, phone number, password and two
 * flags. Nickname, avatar, birthday and password have setters. Id, email, phone number and both
 * flags have none, so nothing in this class changes them once the object is filled.
 */
package com.synevia.calbetec.beans;

public class InfoUser {
    private int id;
    private String nickname;
    private String avatar;
    private String birthday;
    private String email;
    private String phoneNumber;
    private String password;
    /**
     * Both boolean flags read false unless they were filled, since Java defaults them to false.
     */
    private boolean hardwareMembership;
    private boolean newUserRegister;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isHardwareMembership() {
        return hardwareMembership;
    }

    public boolean isNewUserRegister() {
        return newUserRegister;
    }
}
