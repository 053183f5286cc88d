/*
 * Attaches a filter-based text watcher to an existing EditText, adding a space-excluding filter
 * and a PlaceholderFilter with the pattern "ddd dddd dddd", and can return the shown text with its
 * spaces removed. The watcher is built and attached in the constructor, so formatting runs from
 * creation on.
 */
package com.common.service.widget.edittext;

import android.widget.EditText;

import com.common.service.widget.edittext.filter.ExcludeCharsFilter;
import com.common.service.widget.edittext.filter.FilterTextWatcher;
import com.common.service.widget.edittext.filter.PlaceholderFilter;

public class FormattedInput {
    /**
     * Shared by the watcher and getUnformattedText, so both strip the same characters.
     */
    protected ExcludeCharsFilter separator;

    public FilterTextWatcher formatter;

    private EditText editText;

    public FormattedInput(EditText editText) {
        this.editText = editText;
        setupFormatter();
    }

    private void setupFormatter() {
        separator = new ExcludeCharsFilter(new char[]{' '});

        formatter = new FilterTextWatcher(editText);
        // The space filter is added before the pattern filter; getUnformattedText reuses it to strip
        // spaces from the shown text.
        formatter.addFilter(separator);
        formatter.addFilter(new PlaceholderFilter("ddd dddd dddd"));
        // All filters are registered before the watcher is attached to the field.
        formatter.attach();
    }

    public String getUnformattedText() {
        // Reads the field's current text on each call, not a cached value.
        return separator.filter(editText.getText().toString());
    }
}
