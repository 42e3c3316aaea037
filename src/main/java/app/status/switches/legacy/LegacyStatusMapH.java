/*
 * Builds two identical lookup tables indexed by Status ordinal, each mapping LOADING to 1, SUCCESS
 * to 2 and ERROR to 3. The static block fills both once, at class initialization.
 */
package app.status.switches.legacy;

import com.dravotor.smarteducation.model.response.Status;

/**
 * Maps Status ordinals to switch case labels, one table per switch.
 */
public final class LegacyStatusMapH {
    public static final int[] STATUS_SWITCH_MAP = new int[Status.values().length];
    /**
     * A blank final, assigned once in the static block.
     */
    public static final int[] SECOND_STATUS_SWITCH_MAP;

    static {
        // The constants are cached in locals and reused for both tables.
        Status loading = Status.LOADING;
        STATUS_SWITCH_MAP[loading.ordinal()] = 1;
        Status success = Status.SUCCESS;
        STATUS_SWITCH_MAP[success.ordinal()] = 2;
        Status error = Status.ERROR;
        STATUS_SWITCH_MAP[error.ordinal()] = 3;
        // A separate array, so the two tables never share writes.
        SECOND_STATUS_SWITCH_MAP = new int[Status.values().length];
        SECOND_STATUS_SWITCH_MAP[loading.ordinal()] = 1;
        SECOND_STATUS_SWITCH_MAP[success.ordinal()] = 2;
        SECOND_STATUS_SWITCH_MAP[error.ordinal()] = 3;
    }
}
