/*
 * Static lookup state shared across the process; the concurrent maps can be read and updated from
 * several threads without outside locking.
 */
package com.lorlafen.blelocate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局数据：已加载建筑的 uuid、major 以及当前建筑编号
 */
public class G {
    public static Map<String, Boolean> uuidMap = new ConcurrentHashMap<String, Boolean>();
    public static Map<String, Boolean> majorMap = new ConcurrentHashMap<String, Boolean>();
    public static String buildingCode;
}
