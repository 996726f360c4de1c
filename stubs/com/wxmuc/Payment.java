// Stand-in for the sign-in and billing SDK: only what MainActivity calls.
// A billing stand-in: every order is answered unpaid.
package com.wxmuc;

import android.app.Activity;
import android.util.Log;

import com.wxmuc.entity.GameRoleInfo;
import com.wxmuc.entity.OrderInfo;

public class Payment {
    private static final Payment sInstance = new Payment();

    public static Payment getInstance() {
        return sInstance;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.i("wxmuc", "pay " + order + " " + role);
        Platform.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid: no billing service here", "-1");
    }
}
