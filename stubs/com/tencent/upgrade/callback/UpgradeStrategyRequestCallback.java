// Stand-in for Tencent Shiply's upgrade SDK: the answer to an upgrade check.
package com.tencent.upgrade.callback;

import com.tencent.upgrade.bean.UpgradeStrategy;

public interface UpgradeStrategyRequestCallback {
    void onReceiveStrategy(UpgradeStrategy strategy);

    void onFail(int errorCode, String errorMsg);

    void onReceivedNoStrategy();
}
