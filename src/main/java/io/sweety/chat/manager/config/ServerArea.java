/*
 * One city entry with id and name as plain public fields.
 */
package io.sweety.chat.manager.config;

/**
 * 城市(接口 getCityList)
 */
public class ServerArea {
    public String id;
    public String name;
}
