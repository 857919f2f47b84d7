/*
 * Holds share content as a list of key-value maps; FriendInviteActivity reads only the first map.
 */
package com.syvero.relationship.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分享内容：shareContentTitle、shareContentDescribe、shareContentUrl、shareChannel 等
 */
public class ShareBean {
    private ArrayList<Map<String, Object>> list;

    public ArrayList<Map<String, Object>> getList() {
        return list;
    }

    public void setList(ArrayList<Map<String, Object>> list) {
        this.list = list;
    }
}
