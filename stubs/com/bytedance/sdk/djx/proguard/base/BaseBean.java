// Stand-in for the DJX SDK's internal base of its answers: the data an answer carries.
package com.bytedance.sdk.djx.proguard.base;

public class BaseBean {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
