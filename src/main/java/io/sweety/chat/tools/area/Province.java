/*
 * Gson target for one province: its id, its name and its list of cities.
 */
package io.sweety.chat.tools.area;

import java.util.List;

import io.sweety.chat.manager.config.ServerArea;

/**
 * 省份及其城市(接口 getCityList 的数据项)
 */
public class Province {
    public String id;
    public String name;
    public List<ServerArea> cities;
}
