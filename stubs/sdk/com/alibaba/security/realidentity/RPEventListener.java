// Stand-in for Alibaba's real-person verify com.alibaba.security.realidentity.RPEventListener.
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public abstract void onFinish(RPResult result, String code, String msg);
}
