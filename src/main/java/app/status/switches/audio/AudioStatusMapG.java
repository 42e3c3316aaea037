/*
 * Builds four identical lookup tables indexed by Status ordinal, one for each switch that reads
 * them, each mapping LOADING to 1, SUCCESS to 2 and ERROR to 3. One static block fills all four at
 * class initialization, and any other Status constant keeps the default 0.
 */
package app.status.switches.audio;

import com.dravotor.smarteducation.model.response.Status;

/**
 * Maps Status ordinals to switch case labels, one table per switch.
 */
public final class AudioStatusMapG {
    /**
     * Allocated at declaration. Static initializers run before the block that fills it.
     */
    public static final int[] STATUS_SWITCH_MAP = new int[Status.values().length];
    /**
     * This and the next two fields are blank finals, so each needs exactly one assignment inside
     * the static block.
     */
    public static final int[] SECOND_STATUS_SWITCH_MAP;
    public static final int[] THIRD_STATUS_SWITCH_MAP;
    public static final int[] FOURTH_STATUS_SWITCH_MAP;

    static {
        // The constants are cached once and reused for every table, so all four agree slot by
        // slot.
        Status loading = Status.LOADING;
        STATUS_SWITCH_MAP[loading.ordinal()] = 1;
        Status success = Status.SUCCESS;
        STATUS_SWITCH_MAP[success.ordinal()] = 2;
        Status error = Status.ERROR;
        STATUS_SWITCH_MAP[error.ordinal()] = 3;
        // A fresh array for each table keeps a change in one from reaching the others.
        SECOND_STATUS_SWITCH_MAP = new int[Status.values().length];
        SECOND_STATUS_SWITCH_MAP[loading.ordinal()] = 1;
        SECOND_STATUS_SWITCH_MAP[success.ordinal()] = 2;
        SECOND_STATUS_SWITCH_MAP[error.ordinal()] = 3;
        THIRD_STATUS_SWITCH_MAP = new int[Status.values().length];
        THIRD_STATUS_SWITCH_MAP[loading.ordinal()] = 1;
        THIRD_STATUS_SWITCH_MAP[success.ordinal()] = 2;
        THIRD_STATUS_SWITCH_MAP[error.ordinal()] = 3;
        FOURTH_STATUS_SWITCH_MAP = new int[Status.values().length];
        FOURTH_STATUS_SWITCH_MAP[loading.ordinal()] = 1;
        FOURTH_STATUS_SWITCH_MAP[success.ordinal()] = 2;
        FOURTH_STATUS_SWITCH_MAP[error.ordinal()] = 3;
    }
}
