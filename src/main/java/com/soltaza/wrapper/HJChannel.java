/*
 * The channels the wrapper knows, each with the code it reports as its channel name.
 */
package com.soltaza.wrapper;

public enum HJChannel {
    CHANNEL_SEVENDOC("sevendoc");

    private final String code;

    HJChannel(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
