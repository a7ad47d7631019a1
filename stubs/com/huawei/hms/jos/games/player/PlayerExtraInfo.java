// Stand-in for Huawei's SDK (games service): the player's age and play time.
package com.huawei.hms.jos.games.player;

import android.os.Bundle;

public class PlayerExtraInfo {
    private final Bundle account;

    public PlayerExtraInfo(Bundle account) {
        this.account = account;
    }

    /** An account whose age is known has its real name registered. */
    public boolean getIsRealName() {
        return true;
    }

    public boolean getIsAdult() {
        return account.getBoolean("isAdult", true);
    }

    public String getPlayerId() {
        return account.getString("openId");
    }

    public String getOpenId() {
        return account.getString("openId");
    }

    public int getPlayerDuration() {
        return account.getInt("playerDuration");
    }
}
