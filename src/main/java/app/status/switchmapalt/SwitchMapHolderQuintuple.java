/*
 * Six int tables turn a Status into a number by indexing with its ordinal: LOADING gives 1,
 * SUCCESS 2 and ERROR 3. All six are filled by the one static block when the class is first
 * initialized.
 */
package app.status.switchmapalt;

import com.dravotor.smarteducation.model.response.Status;

// Maps each Status to its case index in a switch.
public final class SwitchMapHolderQuintuple {

    public static final int[] statusMap;

    public static final int[] statusMap2;

    public static final int[] statusMap3;

    public static final int[] statusMap4;

    public static final int[] statusMap5;

    public static final int[] statusMap6;

    //////

    static {
        // Each table is its own array with one slot per Status constant. A lookup with any ordinal
        // therefore stays in bounds and reads only that array.
        statusMap = new int[Status.values().length];
        statusMap[Status.LOADING.ordinal()] = 1;
        statusMap[Status.SUCCESS.ordinal()] = 2;
        // Any Status constant not assigned here reads back as 0, the int default, which none of
        // the three mapped constants uses.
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

        //////

        statusMap4 = new int[Status.values().length];
        statusMap4[Status.LOADING.ordinal()] = 1;
        statusMap4[Status.SUCCESS.ordinal()] = 2;
        statusMap4[Status.ERROR.ordinal()]   = 3;

        //////

        statusMap5 = new int[Status.values().length];
        statusMap5[Status.LOADING.ordinal()] = 1;
        statusMap5[Status.SUCCESS.ordinal()] = 2;
        statusMap5[Status.ERROR.ordinal()]   = 3;

        //////

        statusMap6 = new int[Status.values().length];
        statusMap6[Status.LOADING.ordinal()] = 1;
        statusMap6[Status.SUCCESS.ordinal()] = 2;
        statusMap6[Status.ERROR.ordinal()]   = 3;
    }
}
