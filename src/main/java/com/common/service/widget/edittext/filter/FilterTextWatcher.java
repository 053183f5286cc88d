/*
 * Keeps a TextView's content filtered: after each edit the text is run through the added filters
 * in insertion order and written back, and for an EditText the cursor is moved by the resulting
 * length change. Watching starts only once attach is called. afterTextChanged detaches the watcher
 * while it writes, since setText would otherwise trigger it again, then reattaches it.
 */
package com.common.service.widget.edittext.filter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FilterTextWatcher implements TextWatcher
{
    private TextView textView;
    private List<TextFilter> filters;
    /**
     * Holds the previous filtered result; while it is null or differs from the new result, the
     * cursor is shifted.
     */
    private String lastText;

    public FilterTextWatcher(TextView textView)
    {
        this.textView = textView;
        filters = new ArrayList<>();
    }

    private void refreshText()
    {
        int selEnd = 0;
        if(textView instanceof EditText)
            selEnd = ((EditText)textView).getSelectionEnd();

        // Example: typing ab- with '-' excluded and the cursor at 3 gives ab, so selEnd becomes 3
        // + (2 - 3) = 2.
        String filtered = getFilteredText();
        // shift the cursor by the length change caused by filtering
        if(!filtered.equals(lastText))
            selEnd += filtered.length() - textView.getText().length();

        lastText = filtered;
        textView.setText(filtered);

        if(textView instanceof EditText)
        {
            // The shifted position may fall outside the new text, so it is clamped into 0 to
            // length.
            if(selEnd < 0) selEnd = 0;
            if(selEnd > textView.getText().length())
                selEnd = textView.getText().length();
            ((EditText)textView).setSelection(selEnd);
        }
    }

    public void attach()
    {
        textView.addTextChangedListener(this);
    }

    public void addFilter(TextFilter filter)
    {
        filters.add(filter);
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        detach();
        refreshText();
        attach();
    }

    public void detach()
    {
        textView.removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    public String getFilteredText()
    {
        String text = textView.getText().toString();
        for(TextFilter filter : filters)
            text = filter.filter(text);

        return text;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }
}
