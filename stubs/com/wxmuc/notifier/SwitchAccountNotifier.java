// Stand-in for the sign-in and billing SDK: only what MainActivity calls.
package com.wxmuc.notifier;

import com.wxmuc.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);
    void onCancel();
    void onFailed(String code, String message);
}
