package unnamed;

/**
 * Enable state.
 */
public enum EnableState {
    ENABLE((byte) 0x01),
    DISABLE((byte) 0x00),

    /**
     * UNKNOWN is also the fallback that fromValue returns when nothing matches.
     */
    UNKNOWN((byte) 0xFF);

    private static EnableState[] cloneValues() {
        return EnableState.values();
    }

    public byte value;

    EnableState(byte value) {
        this.value = value;
    }

    /**
     * Returns state from value.
     *
     * @param value int, byte to convert
     * @return {@link EnableState}
     */
    public static EnableState fromValue(int value) {
        for (EnableState e : cloneValues()) {
            // The stored byte is sign-extended, so UNKNOWN compares equal to -1, not 255.
            if (e.value == value) {
                return e;
            }
        }

        return UNKNOWN;
    }

    /**
     * Returns state from name.
     *
     * @param name String, name to convert
     * @return {@link EnableState}
     */
    public static EnableState fromName(String name) {
        for (EnableState e : cloneValues()) {
            if (e.name().equals(name)) {
                return e;
            }
        }

        // Unlike fromValue, an unmatched name gives null; matching is case-sensitive.
        return null;
    }
}
