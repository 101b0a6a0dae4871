package unnamed;

/**
 * Payment status.
 */
public enum PaymentStatus {
    NORMAL((byte) 0x00),
    ARREARS((byte) 0x01),
    UNKNOWN((byte) 0xFF);

    private static PaymentStatus[] cloneValues() {
        return PaymentStatus.values();
    }

    public byte value;

    PaymentStatus(byte value) {
        this.value = value;
    }

    /**
     * Returns Payment Status from value.
     *
     * @param value byte, payment status value
     * @return {@link PaymentStatus}
     */
    public static PaymentStatus fromValue(byte value) {
        for (PaymentStatus e : cloneValues()) {
            if (e.value == value) {
                return e;
            }
        }
        return UNKNOWN;
    }

    /**
     * Returns payment status from name.
     *
     * @param name String, payment status name
     * @return {@link PaymentStatus}
     */
    public static PaymentStatus fromName(String name) {
        for (PaymentStatus e : cloneValues()) {
            // A null name throws NullPointerException; an unmatched name returns null.
            if (name.equals(e.name())) {
                return e;
            }
        }

        return null;
    }
}
