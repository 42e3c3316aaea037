/*
 * Builds two separate int tables when the class is initialized. Each is indexed by a Status
 * ordinal and maps LOADING, SUCCESS and ERROR to 1, 2 and 3.
 */
package app.status.switchmap;

import com.dravotor.smarteducation.model.response.Status;

// Maps each Status to its case index in a switch.
public final class SwitchMapHolderAlt {

    public static final int[] statusMap;

    public static final int[] statusMap2;

    //////

    static {
        statusMap = new int[Status.values().length];
        statusMap[Status.LOADING.ordinal()] = 1;
        statusMap[Status.SUCCESS.ordinal()] = 2;
        statusMap[Status.ERROR.ordinal()]   = 3;

        //////

        statusMap2 = new int[Status.values().length];
        // Holds the same three values as statusMap, so either table gives 3 for ERROR.
        statusMap2[Status.LOADING.ordinal()] = 1;
        statusMap2[Status.SUCCESS.ordinal()] = 2;
        statusMap2[Status.ERROR.ordinal()]   = 3;
    }
}
