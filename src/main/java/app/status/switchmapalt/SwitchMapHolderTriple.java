/*
 * Three int tables are each indexed by a Status ordinal and filled once at class initialization.
 * They map LOADING, SUCCESS and ERROR to 1, 2 and 3.
 */
package app.status.switchmapalt;

import com.dravotor.smarteducation.model.response.Status;

// Maps each Status to its case index in a switch.
public final class SwitchMapHolderTriple {

    public static final int[] statusMap;

    public static final int[] statusMap2;

    public static final int[] statusMap3;

    //////

    static {
        // The table has one slot per Status constant. Any constant besides these three keeps the
        // default 0.
        statusMap = new int[Status.values().length];
        statusMap[Status.LOADING.ordinal()] = 1;
        statusMap[Status.SUCCESS.ordinal()] = 2;
        statusMap[Status.ERROR.ordinal()]   = 3;

        //////

        statusMap2 = new int[Status.values().length];
        statusMap2[Status.LOADING.ordinal()] = 1;
        statusMap2[Status.SUCCESS.ordinal()] = 2;
        statusMap2[Status.ERROR.ordinal()]   = 3;

        //////

        statusMap3 = new int[Status.values().length];
        statusMap3[Status.LOADING.ordinal()] = 1;
        statusMap3[Status.SUCCESS.ordinal()] = 2;
        statusMap3[Status.ERROR.ordinal()]   = 3;
    }
}
