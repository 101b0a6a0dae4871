package com.lanrotro.codec.dto;

public class ResultObject {

    private String state;   // "enable" or "disable"
    private String logLevel;

    public String getState() {
        return state;
    }

    /**
     * Any non-zero value, negative ones included, maps to "enable".
     */
    public void setState(int value) {
        // If value is non-zero then state is "enable", else "disable"
        this.state = value == 0 ? "disable" : "enable";
    }

    public String getLogLevel() {
        return logLevel;
    }

    /**
     * Codes outside 0 to 4 leave the previous log level unchanged, which is null if it was never
     * set.
     */
    public void setLogLevel(byte value) {
        switch (value) {
            case 0:
                this.logLevel = "verbose";
                break;
            case 1:
                this.logLevel = "normal";
                break;
            case 2:
                this.logLevel = "warning";
                break;
            case 3:
                this.logLevel = "error";
                break;
            case 4:
                this.logLevel = "none";
                break;
            // default: Do nothing if value is not in range
        }
    }

}
