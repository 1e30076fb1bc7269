/*
 * GATA's constants: the country an app reports from (sent with every event) and the first-open
 * flag, whose text is what the device report carries and what the preferences keep.
 */
package com.quadatix.android.gatasdkbase;

public class GATAConstant {

    public enum GATACountry {
        GATA_CHINA
    }

    public enum GATAFirstOpen {
        YES("1"), NO("0");

        private final String flag;

        GATAFirstOpen(String flag) {
            this.flag = flag;
        }

        public String getFlag() {
            return flag;
        }
    }
}
