package com.common.service.widget.edittext.filter;

/**
 * Fits input into a template: "(ddd) ddd" with "12345" gives "(123) 45". Input beyond the template
 * is dropped, and literals appear only once input follows them.
 */
public class PlaceholderFilter implements TextFilter
{
    private String template;

    public PlaceholderFilter(String template)
    {
        this.template = template;
    }

    @Override
    public String filter(String text)
    {
        if(text == null) return null;

        StringBuilder result = new StringBuilder();
        int skips = 0;
        // 'd' in the template takes the next input character; any other template character is copied literally,
        // taking the input character too where it is that literal (text formatted before)
        for(int i = 0; i < template.length() && (text.length() + skips) > i; i++)
        {
            char current = template.charAt(i);
            if(current == 'd')
                current = text.charAt(i - skips);
            else if(text.charAt(i - skips) != current) skips++;

            result.append(current);
        }

        return result.toString();
    }
}
