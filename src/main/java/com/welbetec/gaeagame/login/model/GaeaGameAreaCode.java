/*
 * One entry of the phone region list: the dialling code (e.g. "+86") and the region's name.
 */
package com.welbetec.gaeagame.login.model;

public class GaeaGameAreaCode {
    private String code;
    private String area;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
