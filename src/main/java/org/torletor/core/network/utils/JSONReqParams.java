/*
 * Collects request parameters in insertion order and hands them out three ways: a copied map for
 * query parameters, an RSA-encrypted JSON string, and a plain JSON request body. construct()
 * starts an empty set, and put() calls can be chained.
 */
package org.torletor.core.network.utils;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.torletor.core.AppConfig;
import org.torletor.core.network.encrypt.RSAUtils;

/**
 * 请求参数：同一组参数既作为查询参数(getMap)，其JSON经RSA加密后作为请求头s(getEncryptedJSONString)
 */
public class JSONReqParams {
    private static final Gson GSON = new Gson();
    /**
     * LinkedHashMap keeps insertion order, so the JSON and the query map list keys in the order
     * they were put.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    public static JSONReqParams construct() {
        return new JSONReqParams();
    }

    /**
     * 值为null时不发送该参数
     */
    public JSONReqParams put(String key, Object value) {
        if (value == null) {
            // Putting null removes any earlier value for that key rather than storing null.
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return this;
    }

    private String getJSONString() {
        return GSON.toJson(params);
    }

    public String getEncryptedJSONString() {
        return RSAUtils.publicKeyEncode(getJSONString(), AppConfig.RSA_PUBLIC_KEY);
    }

    public Map<String, Object> getMap() {
        // Returns a copy, so callers that change the map do not alter these parameters.
        return new LinkedHashMap<>(params);
    }

    public RequestBody buildRequestBody() {
        // The body carries the JSON as is, without the RSA step.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getJSONString());
    }
}
