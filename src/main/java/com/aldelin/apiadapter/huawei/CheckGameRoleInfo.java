/*
 * A static slot shared across the process: each set replaces the previous role, and get returns
 * null until the first set.
 */
package com.aldelin.apiadapter.huawei;

import com.aldelin.entity.GameRoleInfo;

/** Keeps the role info that the game set last. */
public class CheckGameRoleInfo {
    private static GameRoleInfo gameRoleInfo;

    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        gameRoleInfo = roleInfo;
    }

    public static GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }
}
