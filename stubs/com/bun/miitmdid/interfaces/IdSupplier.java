// Stand-in for the MSA OAID SDK (China's mobile security alliance device ids; no registry serves
// it): the ids the phone's system hands out.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();

    boolean isSupportRequestOAIDPermission();
}
