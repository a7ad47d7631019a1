/*
 * A plain holder for the signed-in user, which Connect.login posts as uid, userName and token. Any
 * field may be null, and Connect then sends an empty value for it.
 */
package com.aldelin.entity;

public class UserInfo {
    private String UID;
    private String userName;
    private String token;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
