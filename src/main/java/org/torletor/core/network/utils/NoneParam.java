/*
 * Supplies, as a Pair, the encrypted JSON and the empty query map for a request that has no
 * parameters.
 */
package org.torletor.core.network.utils;

import androidx.core.util.Pair;

import java.util.Map;

/**
 * 无参数请求的签名与参数
 */
public class NoneParam {

    public static Pair<String, Map<String, Object>> getPair() {
        JSONReqParams params = JSONReqParams.construct();
        return new Pair<>(params.getEncryptedJSONString(), params.getMap());
    }
}
