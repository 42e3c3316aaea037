/*
 * Builds seven identical lookup tables indexed by Status ordinal, one for each switch that reads
 * them, each mapping LOADING to 1, SUCCESS to 2 and ERROR to 3. A single static block fills them
 * all when the class is initialized, so every table is complete before any code can read it. Slots
 * for any other Status constant keep the int default 0, which equals none of the three labels.
 */
package app.status.switches.audio;

import com.dravotor.smarteducation.model.response.Status;

/**
 * Maps Status ordinals to switch case labels, one table per switch.
 */
public final class AudioStatusMapD {
    /**
     * Only this table is allocated at declaration. Static initializers run in textual order, so it
     * exists before the block below writes to it.
     */
    public static final int[] STATUS_SWITCH_MAP = new int[Status.values().length];
    /**
     * This and the next five fields are blank finals. Each must be assigned exactly once inside
     * the static block, or the class does not compile.
     */
    public static final int[] SECOND_STATUS_SWITCH_MAP;
    public static final int[] THIRD_STATUS_SWITCH_MAP;
    public static final int[] FOURTH_STATUS_SWITCH_MAP;
    public static final int[] FIFTH_STATUS_SWITCH_MAP;
    public static final int[] SIXTH_STATUS_SWITCH_MAP;
    public static final int[] SEVENTH_STATUS_SWITCH_MAP;

    static {
        // The constants are cached in locals and reused for all seven tables. For example, if
        // SUCCESS has ordinal 1, slot 1 of every table holds 2.
        Status loading = Status.LOADING;
        STATUS_SWITCH_MAP[loading.ordinal()] = 1;
        Status success = Status.SUCCESS;
        STATUS_SWITCH_MAP[success.ordinal()] = 2;
        Status error = Status.ERROR;
        STATUS_SWITCH_MAP[error.ordinal()] = 3;
        // Each further table gets its own array of the same length, so the tables stay independent
        // of one another.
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
        FIFTH_STATUS_SWITCH_MAP = new int[Status.values().length];
        FIFTH_STATUS_SWITCH_MAP[loading.ordinal()] = 1;
        FIFTH_STATUS_SWITCH_MAP[success.ordinal()] = 2;
        FIFTH_STATUS_SWITCH_MAP[error.ordinal()] = 3;
        SIXTH_STATUS_SWITCH_MAP = new int[Status.values().length];
        SIXTH_STATUS_SWITCH_MAP[loading.ordinal()] = 1;
        SIXTH_STATUS_SWITCH_MAP[success.ordinal()] = 2;
        SIXTH_STATUS_SWITCH_MAP[error.ordinal()] = 3;
        SEVENTH_STATUS_SWITCH_MAP = new int[Status.values().length];
        SEVENTH_STATUS_SWITCH_MAP[loading.ordinal()] = 1;
        SEVENTH_STATUS_SWITCH_MAP[success.ordinal()] = 2;
        SEVENTH_STATUS_SWITCH_MAP[error.ordinal()] = 3;
    }
}
