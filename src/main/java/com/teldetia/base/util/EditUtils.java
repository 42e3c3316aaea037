/*
 * Appends a space-stripping input filter to an EditText after the filters it already has.
 */
package com.teldetia.base.util;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;

public class EditUtils {

    /** Drops typed or pasted spaces; filters already set (e.g. maxLength) stay. */
    public static void setEditTextInputSpace(EditText editText) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            String text = source.subSequence(start, end).toString();
            // Returning null keeps the input as typed; otherwise the space-free text replaces it,
            // e.g. pasting "a b" inserts "ab".
            return text.contains(" ") ? text.replace(" ", "") : null;
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
