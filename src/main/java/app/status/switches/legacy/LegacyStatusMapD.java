/*
 * Builds one table, indexed by Status ordinal, that gives LOADING 1, SUCCESS 2 and ERROR 3 as
 * labels.
 */
package app.status.switches.legacy;

import com.dravotor.smarteducation.model.response.Status;

/**
 * Maps Status ordinals to switch case labels.
 */
public final class LegacyStatusMapD {
    /**
     * Sized to Status.values().length. Any other constant keeps label 0.
     */
    public static final int[] STATUS_SWITCH_MAP = new int[Status.values().length];

    static {
        STATUS_SWITCH_MAP[Status.LOADING.ordinal()] = 1;
        STATUS_SWITCH_MAP[Status.SUCCESS.ordinal()] = 2;
        STATUS_SWITCH_MAP[Status.ERROR.ordinal()] = 3;
    }
}
