// Stand-in for the sign-in and billing SDK: only what MainActivity calls.
// It keeps the notifiers; the other stand-in classes answer through them.
package com.wxmuc;

import com.wxmuc.notifier.ExitNotifier;
import com.wxmuc.notifier.InitNotifier;
import com.wxmuc.notifier.LoginNotifier;
import com.wxmuc.notifier.LogoutNotifier;
import com.wxmuc.notifier.PayNotifier;
import com.wxmuc.notifier.SwitchAccountNotifier;

public class Platform {
    private static final Platform sInstance = new Platform();
    public InitNotifier initNotifier;
    public LoginNotifier loginNotifier;
    public LogoutNotifier logoutNotifier;
    public SwitchAccountNotifier switchAccountNotifier;
    public PayNotifier payNotifier;
    public ExitNotifier exitNotifier;

    public static Platform getInstance() {
        return sInstance;
    }

    public Platform setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public Platform setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public Platform setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public Platform setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public Platform setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public Platform setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }

    public void setIsLandScape(boolean isLandScape) {
    }

    /** The stand-in shows no exit dialog of its own. */
    public boolean isShowExitDialog() {
        return false;
    }
}
