// Stand-in for the sign-in and billing SDK: only what MainActivity calls.
// login signs in a guest of this device, with a fresh token each time.
package com.wxmuc;

import android.app.Activity;
import android.util.Log;

import com.wxmuc.entity.GameRoleInfo;
import com.wxmuc.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User sInstance = new User();
    private final String guestId = UUID.randomUUID().toString();

    public static User getInstance() {
        return sInstance;
    }

    public void login(Activity activity) {
        UserInfo user = new UserInfo(guestId, "guest", UUID.randomUUID().toString());
        Platform.getInstance().loginNotifier.onSuccess(user);
    }

    public void logout(Activity activity) {
        Platform.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreate) {
        Log.i("wxmuc", "role " + role + " isCreate=" + isCreate);
    }
}
