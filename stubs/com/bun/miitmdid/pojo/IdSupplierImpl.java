// Stand-in for the MSA OAID SDK: a set of ids; the empty one stands for a phone that gave none.
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    private final boolean supported;
    private final String oaid, vaid, aaid;

    public IdSupplierImpl() {
        this(false, "", "", "");
    }

    public IdSupplierImpl(boolean supported, String oaid, String vaid, String aaid) {
        this.supported = supported;
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
    }

    public boolean isSupported() { return supported; }
    public boolean isLimited() { return false; }
    public String getOAID() { return oaid; }
    public String getVAID() { return vaid; }
    public String getAAID() { return aaid; }
    public boolean isSupportRequestOAIDPermission() { return false; }
}
