/*
 * Builds two identical lookup tables indexed by Status ordinal, each mapping LOADING to 1, SUCCESS
 * to 2 and ERROR to 3. One static block fills both once, when the class is initialized.
 */
package app.status.switches;

import com.dravotor.smarteducation.model.response.Status;

/**
 * Maps Status ordinals to switch case labels, one table per switch.
 */
public final class StatusSwitchMaps {
    public static final int[] STATUS_SWITCH_MAP = new int[Status.values().length];
    /**
     * A blank final, so the static block must assign it exactly once.
     */
    public static final int[] SECOND_STATUS_SWITCH_MAP;

    static {
        // The three constants are read once into locals and reused for both tables.
        Status loading = Status.LOADING;
        STATUS_SWITCH_MAP[loading.ordinal()] = 1;
        Status success = Status.SUCCESS;
        STATUS_SWITCH_MAP[success.ordinal()] = 2;
        Status error = Status.ERROR;
        STATUS_SWITCH_MAP[error.ordinal()] = 3;
        // A separate array, so a write to one table never shows in the other.
        SECOND_STATUS_SWITCH_MAP = new int[Status.values().length];
        SECOND_STATUS_SWITCH_MAP[loading.ordinal()] = 1;
        SECOND_STATUS_SWITCH_MAP[success.ordinal()] = 2;
        SECOND_STATUS_SWITCH_MAP[error.ordinal()] = 3;
    }
}
