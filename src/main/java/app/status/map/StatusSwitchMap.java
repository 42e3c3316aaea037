/*
 * Builds one lookup table that turns a Status into a small integer label by its ordinal: LOADING
 * gives 1, SUCCESS 2, ERROR 3.
 */
package app.status.map;

import com.dravotor.smarteducation.model.response.Status;

/**
 * Maps Status ordinals to switch case labels.
 */
public final class StatusSwitchMap {
    /**
     * Sized by Status.values().length, so every constant has a slot; any constant not set below
     * keeps the int default 0.
     */
    public static final int[] STATUS_SWITCH_MAP = new int[Status.values().length];

    static {
        STATUS_SWITCH_MAP[Status.LOADING.ordinal()] = 1;
        STATUS_SWITCH_MAP[Status.SUCCESS.ordinal()] = 2;
        STATUS_SWITCH_MAP[Status.ERROR.ordinal()] = 3;
    }
}
