package com.mivorio.dev680484.app732642;

public final class FlagUtils {

    // Check flag with bit set to 8
    public static boolean hasBit8(int flags) {
        // Tests bit 3 only: 0x0C gives true, 0x04 gives false.
        return (flags & 0x8) != 0;
    }
}
