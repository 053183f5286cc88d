/*
 * Returns the input with every character found in the excluded array removed, keeping the
 * remaining characters in their order.
 */
package com.common.service.widget.edittext.filter;

public class ExcludeCharsFilter implements TextFilter
{
    private char[] excludedChars;

    public ExcludeCharsFilter(char[] excludedChars)
    {
        this.excludedChars = excludedChars;
    }

    private boolean isExcluded(char c)
    {
        // A linear scan runs for each character, so an empty array excludes nothing.
        for(char ex : excludedChars)
            if(ex == c)
                return true;

        return false;
    }

    @Override
    public String filter(String text)
    {
        // Null or empty input comes back unchanged.
        if(text == null ||
                text.length() == 0)
            return text;

        StringBuilder result = new StringBuilder();
        for(int i = 0; i < text.length(); i++)
        {
            char current = text.charAt(i);
            if(!isExcluded(current))
                result.append(current);
        }

        return result.toString();
    }
}
