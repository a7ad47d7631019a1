// Stand-in for Huawei's SDK (games service): answers from the signed-in account. When the account
// carries a statusCode, getPlayerExtraInfo and submitPlayerEvent fail with it.
package com.huawei.hms.jos.games;

import android.os.Bundle;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.UUID;

public class PlayersClient {
    private final Bundle account;

    PlayersClient(AuthHuaweiId authHuaweiId) {
        account = authHuaweiId.getAccount();
    }

    public Task<Player> getCurrentPlayer() {
        return new Task<>(new Player(account), null);
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        return new Task<>(new PlayerExtraInfo(account), failure());
    }

    /** GAMEBEGIN opens a session and answers its new transactionId; GAMEEND answers {}. */
    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        Log.i("HuaweiGames", "submitPlayerEvent " + eventType + " " + eventId);
        String answer = "GAMEBEGIN".equals(eventType) ? "{\"transactionId\":\"" + UUID.randomUUID() + "\"}" : "{}";
        return new Task<>(answer, failure());
    }

    private ApiException failure() {
        return account.containsKey("statusCode") ? new ApiException(account.getInt("statusCode")) : null;
    }
}
