/*
 * Builds one lookup table, indexed by Status ordinal, that maps LOADING, SUCCESS and ERROR to
 * labels 1, 2 and 3.
 */
package app.status.switches.audio;

import com.dravotor.smarteducation.model.response.Status;

/**
 * Maps Status ordinals to switch case labels.
 */
public final class AudioStatusMapF {
    /**
     * Unset slots stay 0, so any other Status constant gets no label.
     */
    public static final int[] STATUS_SWITCH_MAP = new int[Status.values().length];

    static {
        STATUS_SWITCH_MAP[Status.LOADING.ordinal()] = 1;
        STATUS_SWITCH_MAP[Status.SUCCESS.ordinal()] = 2;
        STATUS_SWITCH_MAP[Status.ERROR.ordinal()] = 3;
    }
}
