/*
 * One login option shown by the login dialogs: its icon, the method key that picks the flow
 * (gaeagame_*_login), its label and its configured position.
 */
package com.welbetec.gaeagame.login.model;

public class GaeaGameLoginMode {
    private int icon;
    private String method;
    private String text;
    private int pos;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
