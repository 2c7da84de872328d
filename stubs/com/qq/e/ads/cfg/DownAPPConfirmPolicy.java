// Stand-in for Tencent GDT (Youlianghui) ads SDK's DownAPPConfirmPolicy (not served by any registry).
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
