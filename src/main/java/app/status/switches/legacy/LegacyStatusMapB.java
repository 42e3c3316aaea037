/*
 * Builds one table from Status ordinal to a label: LOADING gives 1, SUCCESS 2, ERROR 3.
 */
package app.status.switches.legacy;

import com.dravotor.smarteducation.model.response.Status;

/**
 * Maps Status ordinals to switch case labels.
 */
public final class LegacyStatusMapB {
    /**
     * The length follows Status.values(), so every constant has a slot; unset slots hold 0.
     */
    public static final int[] STATUS_SWITCH_MAP = new int[Status.values().length];

    static {
        STATUS_SWITCH_MAP[Status.LOADING.ordinal()] = 1;
        STATUS_SWITCH_MAP[Status.SUCCESS.ordinal()] = 2;
        STATUS_SWITCH_MAP[Status.ERROR.ordinal()] = 3;
    }
}
