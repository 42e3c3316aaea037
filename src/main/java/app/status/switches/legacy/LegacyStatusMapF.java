/*
 * Builds three identical lookup tables indexed by Status ordinal, one for each switch that reads
 * them, each mapping LOADING to 1, SUCCESS to 2 and ERROR to 3. One static block fills them all
 * when the class is initialized.
 */
package app.status.switches.legacy;

import com.dravotor.smarteducation.model.response.Status;

/**
 * Maps Status ordinals to switch case labels, one table per switch.
 */
public final class LegacyStatusMapF {
    public static final int[] STATUS_SWITCH_MAP = new int[Status.values().length];
    /**
     * This field and the next are blank finals that the static block must assign exactly once.
     */
    public static final int[] SECOND_STATUS_SWITCH_MAP;
    public static final int[] THIRD_STATUS_SWITCH_MAP;

    static {
        // The constants are read once into locals and reused for all three tables.
        Status loading = Status.LOADING;
        STATUS_SWITCH_MAP[loading.ordinal()] = 1;
        Status success = Status.SUCCESS;
        STATUS_SWITCH_MAP[success.ordinal()] = 2;
        Status error = Status.ERROR;
        STATUS_SWITCH_MAP[error.ordinal()] = 3;
        // Each table gets its own array, so the tables stay independent.
        SECOND_STATUS_SWITCH_MAP = new int[Status.values().length];
        SECOND_STATUS_SWITCH_MAP[loading.ordinal()] = 1;
        SECOND_STATUS_SWITCH_MAP[success.ordinal()] = 2;
        SECOND_STATUS_SWITCH_MAP[error.ordinal()] = 3;
        THIRD_STATUS_SWITCH_MAP = new int[Status.values().length];
        THIRD_STATUS_SWITCH_MAP[loading.ordinal()] = 1;
        THIRD_STATUS_SWITCH_MAP[success.ordinal()] = 2;
        THIRD_STATUS_SWITCH_MAP[error.ordinal()] = 3;
    }
}
