/*
 * Builds two lookup tables keyed by enum ordinal. One maps Status LOADING, SUCCESS and ERROR to 1,
 * 2 and 3. The other maps AudioFragment.AudioStatus RECORDING and STOP to 1 and 2.
 */
package app.status.switches.audio;

import com.dravotor.smarteducation.model.response.Status;
import com.dravotor.smarteducation.ui.activity.zone.discuss.AudioFragment;

/**
 * Maps Status and AudioFragment.AudioStatus ordinals to switch case labels.
 */
public final class AudioStatusMapE {
    public static final int[] STATUS_SWITCH_MAP = new int[Status.values().length];
    public static final int[] AUDIO_STATUS_SWITCH_MAP;

    static {
        STATUS_SWITCH_MAP[Status.LOADING.ordinal()] = 1;
        STATUS_SWITCH_MAP[Status.SUCCESS.ordinal()] = 2;
        STATUS_SWITCH_MAP[Status.ERROR.ordinal()] = 3;
        // Sized by AudioStatus.values().length. Any AudioStatus constant other than RECORDING and
        // STOP keeps label 0.
        AUDIO_STATUS_SWITCH_MAP = new int[AudioFragment.AudioStatus.values().length];
        AUDIO_STATUS_SWITCH_MAP[AudioFragment.AudioStatus.RECORDING.ordinal()] = 1;
        AUDIO_STATUS_SWITCH_MAP[AudioFragment.AudioStatus.STOP.ordinal()] = 2;
    }
}
