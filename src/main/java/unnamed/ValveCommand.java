package unnamed;

/**
 * Valve command.
 */
public enum ValveCommand {
    OPEN((byte) 0x55),
    CLOSE((byte) 0x99);

    public byte value;

    ValveCommand(byte value) {
        this.value = value;
    }

    /**
     * Returns valve command from name.
     *
     * @param name String, valve command name
     * @return {@link ValveCommand}
     */
    public static ValveCommand fromName(String name) {
        // Matching is case-sensitive; a null name throws NullPointerException and an unmatched
        // name returns null.
        for (ValveCommand v : values()) {
            if (name.equals(v.name())) {
                return v;
            }
        }

        return null;
    }
}
