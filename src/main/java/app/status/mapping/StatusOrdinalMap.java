/*
 * Holds two lookup tables that turn a Status constant's ordinal into a fixed case number. Both are
 * filled once when the class loads.
 */
package app.status.mapping;

import com.dravotor.smarteducation.model.response.Status;

// Status 枚举在各 switch 中使用的序号映射表
public final class StatusOrdinalMap {
    /**
     * Sized by Status.values().length, so any constant not assigned below maps to 0. LOADING,
     * SUCCESS and ERROR map to 1, 2 and 3.
     */
    public static final int[] $SwitchMap$com$dravotor$smarteducation$model$response$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$dravotor$smarteducation$model$response$Status$;

    static {
        Status loading = Status.LOADING;
        Status success = Status.SUCCESS;
        Status error = Status.ERROR;

        $SwitchMap$com$dravotor$smarteducation$model$response$Status[loading.ordinal()] = 1;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status[success.ordinal()] = 2;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status[error.ordinal()] = 3;

        // The second table gets identical values in its own array, so either can be indexed the
        // same way.
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$ = new int[Status.values().length];
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$[loading.ordinal()] = 1;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$[success.ordinal()] = 2;
        $SwitchMap$com$dravotor$smarteducation$model$response$Status$[error.ordinal()] = 3;
    }
}
