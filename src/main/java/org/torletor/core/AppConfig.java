/*
 * Static app configuration: constant keys, plus an API base URL read from a JVM system property on
 * every call, so nothing is cached.
 */
package org.torletor.core;

/**
 * 应用配置
 */
public class AppConfig {
    public static final String RONG_CLOUD_APP_KEY = "YOUR_RONG_CLOUD_APP_KEY";

    /**
     * 接口签名(请求头s)使用的RSA公钥
     */
    public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDvA0X3FtRk7qiEkCCc35luX7p8Gh8ft0hGYWJSssvRCH3WvrHLxaJcBoxPClqwWUkUyZYkCsRjJuWcrU8Kiy3feFan/s2UpWbTusjcWQHbuOKnFv4a1Cy33MT+LLZKFlppab8cSsIICmFAiehRzZWHmbTc4vwoT6m1Ux64VhKwPwIDAQAB";

    /**
     * 接口地址，取自系统属性 sweety.api.url
     */
    public static String getApiBaseUrl() {
        String url = System.getProperty("sweety.api.url");
        // A missing or blank property fails immediately with IllegalStateException instead of
        // returning an empty base.
        if (url == null || url.trim().isEmpty()) {
            throw new IllegalStateException("system property sweety.api.url is not set");
        }
        url = url.trim();
        // Normalizes the trailing slash, so " host/api " and "host/api/" both become "host/api/",
        // and relative paths resolve under the last segment.
        return url.endsWith("/") ? url : url + "/";
    }
}
