// Stand-in for the GDT (Tencent ads) app-download confirm policy (com.qq.e.ads.cfg.DownAPPConfirmPolicy).
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    NOConfirm
}
