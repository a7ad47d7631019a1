/*
 * Signs a player in through the Huawei ID service, loads the game player, reports the result to
 * the platform's login, logout and switch-account notifiers, and tracks play time for underage
 * players. A login call starts the sign-in activity, handleSignInResult stores the auth result,
 * and loadPlayer then fires loginSuccessed, the game-begin event and the adult check. That check
 * may start a timer whose checkPlayTime runs can show a blocking dialog that exits the game. The
 * fields activity, authHuaweiId, sessionId, eventSubmitted and userInfo are shared across these
 * asynchronous callbacks, so they must be filled in that order before later steps read them.
 */
package com.aldelin.apiadapter.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.aldelin.Platform;
import com.aldelin.apiadapter.IUserAdapter;
import com.aldelin.entity.GameRoleInfo;
import com.aldelin.entity.UserInfo;
import com.aldelin.ex.ExCollector;
import com.aldelin.ex.ExNode;
import com.aldelin.net.Connect;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class UserAdapter implements IUserAdapter {
    /**
     * The nested holder class is loaded only on the first getInstance call, and class loading
     * builds the single instance once without explicit locking.
     */
    private static class AdapterHolder {
        static UserAdapter instance = new UserAdapter();

        private AdapterHolder() {}
    }
    public static UserAdapter getInstance() {
        return AdapterHolder.instance;
    }
    /**
     * Stays null until loginSuccessed or switchAccountSuccessed builds it, and is cleared again by
     * logoutSuccessed.
     */
    private UserInfo userInfo = null;
    /**
     * Set only by login and read by checkPlayTime and showDialog, which take no Activity of their
     * own, so both need login to have run first.
     */
    private Activity activity;
    /**
     * Filled by setAuthHuaweiId after sign-in; every PlayersClient built in this class uses it,
     * including the one in checkAdult, which ignores loadPlayer's argument.
     */
    AuthHuaweiId authHuaweiId;
    /**
     * Holds the transactionId from the last submitPlayerEvent response; checkPlayTime passes it to
     * getPlayerExtraInfo and GAMEEND requires it to be non-null.
     */
    String sessionId = null;
    /**
     * Compared with getPlayerDuration in both play-time checks: a duration of 95 reaches the limit
     * and shows the exit dialog, while 60 does not.
     */
    int maxPlayMinutes = 90;
    String logTag = ActivityAdapter.TAG;
    public Timer timer;
    /**
     * Becomes true once a submit gets a success response or one of the listed failure codes;
     * GAMEEND is sent only after that.
     */
    boolean eventSubmitted = false;

    //启动轮询
    private void startCheckTimer() {
        // Cancelling the old timer first keeps a single polling timer alive when the adult check
        // runs again after a second login.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // With a delay of 0 the first check runs at once, then every 15 × 60 × 1000 = 900000 ms,
        // on the Timer's background thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkPlayTime();
            }
        }, 0, 15 * 60 * 1000);
    }
    //取消轮询
    public void cancelCheck() {
        // Timer.cancel may be called repeatedly without effect; the field keeps the cancelled
        // timer, which startCheckTimer replaces rather than reuses.
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //登陆成功加载玩家信息
    private void loadPlayer(Activity activity, AuthHuaweiId authHuaweiId) {
        PlayersClient playersClient =
                Games.getPlayersClient(activity, authHuaweiId);
        playersClient.getCurrentPlayer()
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        // The success steps run in this order: the float window, the stored user
                        // plus server login, owned purchases, the game-begin event, then the adult
                        // check, so userInfo exists before submitPlayerEvent reads it.
                        Games.getBuoyClient(activity).showFloatWindow();
                        loginSuccessed(activity, player.getPlayerId(), player.getDisplayName(), player.getPlayerSign());
                        PayAdapter.getInstance().getOwnedPurchases(activity);
                        submitPlayerEvent(activity, false);
                        checkAdult(activity, player);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only ApiException carries a status code; any other exception goes to the
                // Throwable overload, which reports its message.
                if (e instanceof ApiException) {
                    Log.e(logTag, "getPlayerInfo failed, status: " + ((ApiException) e).getStatusCode());
                    loginFailed("getPlayerInfo failed, status: " + ((ApiException) e).getStatusCode());
                } else {
                    loginFailed(e);
                }
            }
        });
    }
    //检查用户是否成年
    protected void checkAdult(Activity activity, Player player) {
        // Passing null as the session asks for the player's extra info without a transactionId,
        // since this runs before the begin event's response sets sessionId.
        PlayersClient playersClient = Games.getPlayersClient(activity, authHuaweiId);
        Task<PlayerExtraInfo> task = playersClient.getPlayerExtraInfo(null);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                // Adults and a null result fall through with nothing done, so polling starts only
                // for underage players below the limit.
                if (playerExtraInfo != null && !playerExtraInfo.getIsAdult()) {
                    int duration = playerExtraInfo.getPlayerDuration();
                    Log.e(logTag, "The player is underage dur " + duration);
                    if (duration >= maxPlayMinutes) {
                        //展示防沉迷对话框
                        showDialog(duration);
                    }else{
                        startCheckTimer();
                    }

                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int rtnCode = ((ApiException) e).getStatusCode();
                    // Status 7022 returns quietly, and 7002 or 7006 stop any running poll; every
                    // other failure is ignored without a retry.
                    if (rtnCode == 7022) {
                        return;
                    }else if(rtnCode == 7002 || rtnCode == 7006){
                        //允许玩家进入游戏，不进行剩余时长的检查
                        Log.e(logTag, "Allow the player to enter the game without checking the remaining time");
                        cancelCheck();
                    }
                }
            }
        });
    }
    /**
     * Called by the timer task off the main thread; it reads activity, authHuaweiId and sessionId,
     * which earlier steps must already have set.
     */
    public void checkPlayTime() {
        Log.e(logTag,"sessionId : " + sessionId );
        PlayersClient playersClient = Games.getPlayersClient(activity,
                authHuaweiId);
        Task<PlayerExtraInfo> task = playersClient.getPlayerExtraInfo(sessionId);

        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                if (playerExtraInfo != null) {
                    Log.e(logTag, "IsRealName: " + playerExtraInfo.getIsRealName()
                            + ", IsAdult: " + playerExtraInfo.getIsAdult()
                            + ", PlayerId: " + playerExtraInfo.getPlayerId()
                            + "OpenId:" + playerExtraInfo.getOpenId() + ", PlayerDuration: "
                            + playerExtraInfo.getPlayerDuration());
                    if (!playerExtraInfo.getIsAdult()) {
                        int playerDuration = playerExtraInfo.getPlayerDuration();
                        // When the limit is reached the dialog is shown but the timer is not
                        // cancelled, so later runs can show it again.
                        if (playerDuration >= maxPlayMinutes) {
                            //展示防沉迷对话框
                            showDialog(playerDuration);
                        }
                    }
                }else{
                    Log.e(logTag, "Player extra info is empty.");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                    Log.e(logTag, result);
                    int rtnCode = ((ApiException) e).getStatusCode();
                    // Status 7023 and the codes 7002 or 7006 are only logged; polling continues on
                    // its 15-minute schedule either way.
                    if (rtnCode == 7023) {
                        Log.e(logTag, "It is recommended to check every 15 minutes.");
                    } else if(rtnCode == 7002 || rtnCode == 7006){
                        // 不再获取更多角色信息，允许玩家进入游戏
                        Log.e(logTag, "No additional user information was found and allow the player to enter the game");
                    }
                }
            }
        });
    }

    public AuthHuaweiId getAuthHuaweiId() {
        return authHuaweiId;
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }


    public void handleSignInResult(final Activity activity, Intent data) {
        Log.i(logTag, "handleSignInResult");
        // A null result Intent is reported as a login failure without asking the auth manager to
        // parse it.
        if (data == null) {
            Log.i(logTag, "signIn inetnt is null");
            loginFailed("signIn inetnt is null");
        } else {
            //HUAWEI Passid huawei online auth
            HuaweiIdAuthManager
                    .parseAuthResultFromIntent(data)
                    .addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
                        @Override
                        public void onSuccess(AuthHuaweiId authHuaweiId) {
                            // The auth result is stored before loadPlayer because checkAdult and
                            // checkPlayTime read the field rather than a parameter.
                            setAuthHuaweiId(authHuaweiId);
                            loadPlayer(activity, authHuaweiId);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.d(logTag, String.valueOf(e.getMessage()));
                            loginFailed(e.getMessage());
                        }
                    });
        }
    }

    @Override
    public void login(Activity activity) {
        Log.d(logTag, "login");
        // Saving the Activity here is what lets the timer-driven check and the dialog work later
        // without a passed-in Activity.
        this.activity = activity;

        try {
            HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
            HuaweiIdAuthService service = HuaweiIdAuthManager.getService(activity, authParams);
            // The sign-in result comes back through the Activity's onActivityResult under request
            // code 12288 and must be passed to handleSignInResult to continue the login.
            activity.startActivityForResult(service.getSignInIntent(), 12288);

        } catch (Exception e) {
            // Only a failure while building or starting the sign-in request lands here; a failure
            // after the activity starts arrives through handleSignInResult.
            ExCollector.reportError(e, ExNode.LOGIN);
            loginFailed(e);
        }
    }
    public void loginCanceled() {
        Log.d(logTag, "login canceled");
        if (Platform.getInstance().getLoginNotifier() != null) {
            Platform.getInstance().getLoginNotifier().onCancel();
        }
    }

    public void loginFailed(String result) {
        Log.e(logTag, "login failed content：" + result);
        if (Platform.getInstance().getLoginNotifier() != null) {
            // A null message becomes an empty string before it reaches the notifier, and every
            // notifier call here is skipped when none is registered.
            Platform.getInstance().getLoginNotifier().onFailed(result == null ? "" : result, "");
        }
    }

    public void loginFailed(Throwable error) {
        Log.e(logTag, "login failed");
        SdkAdapter.printThrowableInfo(error);
        if (Platform.getInstance().getLoginNotifier() != null) {
            // The Throwable's message goes to the notifier unchanged, so an exception without a
            // message passes null.
            Platform.getInstance().getLoginNotifier().onFailed(error.getMessage(), "");
        }
    }

    public void loginSuccessed(Activity activity,String UID, String userName, String token) {
        Log.d(logTag, "login successed");
        // Owned purchases are queried here as well as in loadPlayer, so a normal login requests
        // them twice.
        PayAdapter.getInstance().getOwnedPurchases(activity);
        userInfo = new UserInfo();
        userInfo.setUID(UID);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        // The new UserInfo is handed on with the login notifier, so Connect reports the final
        // outcome rather than this method.
        Connect.getInstance().login(activity, userInfo, Platform.getInstance().getLoginNotifier());
    }

    @Override
    public void logout(Activity activity) {
        Log.d(logTag, "logout");
        try {
            // 上报游戏结束信息
            submitPlayerEvent(activity, true);
            cancelCheck();
            logoutSuccessed();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGOUT);
            logoutFailed(e);
        }
    }
    public void logoutFailed(String result) {
        Log.e(logTag, "logout failed content：" + result);
        if (Platform.getInstance().getLogoutNotifier() != null) {
            Platform.getInstance().getLogoutNotifier().onFailed(result == null ? "" : result, "");
        }
    }

    public void logoutFailed(Throwable error) {
        Log.e(logTag, "logout failed");
        SdkAdapter.printThrowableInfo(error);
        if (Platform.getInstance().getLogoutNotifier() != null) {
            Platform.getInstance().getLogoutNotifier().onFailed(error.getMessage(), "");
        }
    }

    public void logoutSuccessed() {
        Log.d(logTag, "logout successed");
        // Clearing userInfo makes getUserInfo return null, and a later submitPlayerEvent throw,
        // until the next login.
        userInfo = null;
        if (Platform.getInstance().getLogoutNotifier() != null) {
            Platform.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    public void setAuthHuaweiId(AuthHuaweiId authHuaweiId) {
        this.authHuaweiId = authHuaweiId;
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean gameData) {
        Log.d(logTag, "setGameRoleInfo");
        // Role data is handed to CheckGameRoleInfo; the gameData flag is not read.
        CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
    }

    //展示防沉迷对话框，点击后退出游戏
    public void showDialog(int minutes) {
        // Builds on the Activity saved by login, so calling it before any login has no valid
        // context.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("\u6e38\u620f\u9632\u6c89\u8ff7\u63d0\u9192");
        builder.setMessage("\u4f53\u9a8c\u65f6\u957f\u5df2\u8fbe" + minutes
                + "\u5206\u949f\uff0c\u7cfb\u7edf\u5f3a\u5236\u9000\u51fa\u6e38\u620f");
        // Making the dialog non-cancelable leaves the single button, which exits through
        // SdkAdapter, as the only way to close it.
        builder.setCancelable(false);
        builder.setNegativeButton("\u9000\u51fa\u6e38\u620f", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SdkAdapter.getInstance().exitSuccessed();
            }
        });
        builder.show();
    }

    //上报游戏开始或结束事件
    public void submitPlayerEvent(Activity activity, boolean isExit) {
        PlayersClient playersClient = Games.getPlayersClient(activity, authHuaweiId);
        // Reads userInfo, so it must run after loginSuccessed and before logoutSuccessed.
        Log.e(logTag, "uid = " + getUserInfo(activity).getUID() + " isExit " + isExit + " sessionId " + sessionId);
        Task<String> task;
        // GAMEEND is sent only when an earlier submit has completed (eventSubmitted) and a
        // transactionId was stored. Otherwise GAMEBEGIN is sent, even when isExit is true, and the
        // UID is passed in both id positions.
        if (eventSubmitted && isExit && sessionId != null) {
            task = playersClient.submitPlayerEvent(getUserInfo(activity).getUID(), sessionId, "GAMEEND");
        } else {
            task = playersClient.submitPlayerEvent(getUserInfo(activity).getUID(), getUserInfo(activity).getUID(),
                    "GAMEBEGIN");
        }
        if (task != null) {
            task.addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        if (result != null) {
                            JSONObject object = new JSONObject(result);
                            // The key is checked first because JSONObject.getString throws
                            // JSONException when the key is absent; without it, sessionId keeps
                            // its old value.
                            if (result.contains("transactionId")) {
                                sessionId = object.getString("transactionId");
                            }
                            if (sessionId != null) {
                                Log.e(logTag, "sessionId:" + sessionId);
                            } else {
                                Log.e(logTag, "sessionId: null");
                            }
                        }
                        // Set after any successful response, including a null result. A JSON parse
                        // error returns before this line, leaving eventSubmitted unchanged.
                        eventSubmitted = true;
                    } catch (JSONException e) {
                        Log.e(logTag, "parse jsonArray meet json exception");
                        // On a parse error the method returns before the trace log, and sessionId
                        // is changed only if getString had already succeeded.
                        return;
                    }
                    Log.e(logTag, "submitPlayerEvent traceId: " + result);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ApiException) {
                        int rtnCode = ((ApiException) e).getStatusCode();
                        String result = "rtnCode:" + rtnCode;
                        Log.e(logTag, result);
                        // These codes count as an answered submit without setting a sessionId.
                        // GAMEEND still needs a transactionId from an earlier response.
                        if (rtnCode == 7002 || rtnCode == 7006 || rtnCode == 4005) {
                            eventSubmitted = true;
                        }
                    }
                }
            });
        }
    }

    public void switchAccountCanceled() {
        Log.d(logTag, "switchAccount canceled");
        if (Platform.getInstance().getSwitchAccountNotifier() != null) {
            Platform.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    public void switchAccountFailed(String result) {
        Log.e(logTag, "switchAccount failed content：" + result);
        if (Platform.getInstance().getSwitchAccountNotifier() != null) {
            Platform.getInstance().getSwitchAccountNotifier().onFailed(result == null ? "" : result, "");
        }
    }

    public void switchAccountSuccessed(Activity activity, String UID, String userName, String token) {
        Log.d(logTag, "switchAccount successed");
        userInfo = new UserInfo();
        userInfo.setUID(UID);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        // Unlike loginSuccessed it neither queries owned purchases nor starts the begin event or
        // adult check, and Connect reports through the switch-account notifier.
        Connect.getInstance().login(activity, userInfo, Platform.getInstance().getSwitchAccountNotifier());
    }
}
