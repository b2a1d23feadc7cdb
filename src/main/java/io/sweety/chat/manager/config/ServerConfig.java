/*
 * Process-wide settings kept in static fields, so every screen reads the latest parse. Each field
 * keeps its initial value until ServerConfigParser sets it, and keys missing from a later JSON
 * leave the previous value.
 */
package io.sweety.chat.manager.config;

/**
 * 服务端配置(接口 getConfig), 由ServerConfigParser填充; 字段名即配置JSON的key
 */
public class ServerConfig {
    public static String integralName = "";
    public static String integralIcon = "";
    // 解锁私聊/微信消耗的钻石数
    public static int getChatConsumeIntegral;
    public static int getWechatConsumeIntegral;
    public static String servicePlatformUrl = "";
    public static String h5Invite = "";
    public static String h5Vip = "";
    public static String h5Member = "";
    public static String h5Surplus = "";
    public static String h5PayIntegralRecord = "";
    public static String h5PayRecord = "";
}
