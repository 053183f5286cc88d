/*
 * One text transformation step; FilterTextWatcher chains these, passing each output to the next.
 */
package com.common.service.widget.edittext.filter;

public interface TextFilter
{
    public String filter(String text);
}
