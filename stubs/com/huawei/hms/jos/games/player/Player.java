// Stand-in for Huawei's SDK (games service): the signed-in player.
package com.huawei.hms.jos.games.player;

import android.os.Bundle;

public class Player {
    private final Bundle account;

    public Player(Bundle account) {
        this.account = account;
    }

    public String getPlayerId() {
        return account.getString("openId");
    }

    public String getDisplayName() {
        return account.getString("displayName");
    }

    public String getPlayerSign() {
        return account.getString("playerSign");
    }
}
