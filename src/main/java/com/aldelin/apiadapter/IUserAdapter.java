/*
 * Results of login and logout reach the game through Platform's notifiers, not return values;
 * getUserInfo is the only call that answers directly.
 */
package com.aldelin.apiadapter;

import android.app.Activity;

import com.aldelin.entity.GameRoleInfo;
import com.aldelin.entity.UserInfo;

/** What a channel's user adapter offers a game. */
public interface IUserAdapter {
    void login(Activity activity);

    void logout(Activity activity);

    UserInfo getUserInfo(Activity activity);

    void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean gameData);
}
