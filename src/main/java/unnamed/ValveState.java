package unnamed;

/**
 * Enum that represents valve states.
 */
public enum ValveState {
    OPENED((byte) 0x00),
    CLOSED((byte) 0x01),
    OPENING((byte) 0x80),
    CLOSING((byte) 0x81),
    OPEN_FAILED((byte) 0x10),
    CLOSE_FAILED((byte) 0x20),

    ABNORMAL((byte) 0x30),

    UNKNOWN((byte) 0xFF),
    ;

    byte value;

    ValveState(byte value) {
        this.value = value;
    }

    /**
     * Returns valve state from byte value.
     *
     * @param value byte value
     * @return {@link ValveState}
     */
    public static ValveState fromValue(byte value) {
        // Any byte not listed, like 0xFF itself, yields UNKNOWN.
        for (ValveState v : values()) {
            if (v.value == value) {
                return v;
            }
        }

        return UNKNOWN;
    }

}
