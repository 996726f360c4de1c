// Stand-in for the sign-in and billing SDK: only what MainActivity calls.
package com.wxmuc.notifier;

public interface ExitNotifier {
    void onSuccess();
    void onFailed(String code, String message);
}
