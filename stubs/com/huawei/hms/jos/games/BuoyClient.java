// Stand-in for Huawei's SDK (games service): the floating window is not drawn, only logged.
package com.huawei.hms.jos.games;

import android.util.Log;

public class BuoyClient {
    public void showFloatWindow() {
        Log.i("HuaweiGames", "showFloatWindow");
    }
}
