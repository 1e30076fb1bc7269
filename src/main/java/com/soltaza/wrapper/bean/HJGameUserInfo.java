/*
 * The game's role as last submitted: of the role JSON (roleId, roleName, roleLevel, zoneId,
 * zoneName, roleCTime, roleLevelMTime, roleExt) the user centre needs the id, name and zone.
 */
package com.soltaza.wrapper.bean;

import com.google.gson.Gson;

public class HJGameUserInfo {
    private String roleId;
    private String roleName;
    private String zoneId;

    public static HJGameUserInfo fromJson(String json) {
        return new Gson().fromJson(json, HJGameUserInfo.class);
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getZoneId() {
        return zoneId;
    }
}
