/*
 * Holds seven lookup tables, each mapping a Status constant's ordinal to the same case numbers,
 * all built in the static initializer when the class first loads. Each entry is written by
 * constant rather than by position. As a result, indexing a table with status.ordinal() gives a
 * number that stays the same even if the Status constants are reordered.
 */
package app.status.switchmap2;

import com.dravotor.smarteducation.model.response.Status;

// Status 枚举在各 switch 中使用的序号映射表
public final class StatusSwitchMap {
    /**
     * Only this table is allocated in its declaration. The six that follow are final, so the
     * static block must assign each of them exactly once.
     */
    public static final int[] $SwitchMap$com$dravotor$smarteducation$model$response$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$dravotor$smarteducation$model$response$Status$;
    public static final int[] $SwitchMap$com$dravotor$smarteducation$model$response$Status$$;
    public static final int[] $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$;
    public static final int[] $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$$;
    public static final int[] $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$$$;
    public static final int[] $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$$$$;

    static {
        // Each constant is read once into a local and reused for all seven tables.
        Status loading = Status.LOADING;
        Status success = Status.SUCCESS;
        Status error = Status.ERROR;

        // LOADING maps to 1, SUCCESS to 2 and ERROR to 3. Any ordinal not listed stays 0, which
        // matches none of these three.
        $SwitchMap$com$dravotor$smarteducation$model$response$Status[loading.ordinal()] = 1;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status[success.ordinal()] = 2;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status[error.ordinal()] = 3;

        $SwitchMap$com$dravotor$smarteducation$model$response$Status$ = new int[Status.values().length];
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$[loading.ordinal()] = 1;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$[success.ordinal()] = 2;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$[error.ordinal()] = 3;

        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$ = new int[Status.values().length];
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$[loading.ordinal()] = 1;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$[success.ordinal()] = 2;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$[error.ordinal()] = 3;

        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$ = new int[Status.values().length];
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$[loading.ordinal()] = 1;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$[success.ordinal()] = 2;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$[error.ordinal()] = 3;

        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$$ = new int[Status.values().length];
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$$[success.ordinal()] = 2;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$$[error.ordinal()] = 3;

        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$$$ = new int[Status.values().length];
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$$$[error.ordinal()] = 3;

        // This is the last of six identical blocks. Each allocates a fresh array of
        // Status.values().length entries, so no two tables share storage and writing one never
        // changes another.
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$$$$ = new int[Status.values().length];
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$$$$[loading.ordinal()] = 1;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$$$$[success.ordinal()] = 2;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$$$$$$[error.ordinal()] = 3;
    }
}
