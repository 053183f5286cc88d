/*
 * Reformats its text after every edit into groups of eachLength characters joined by the
 * delimiter, capped at totalLength characters without delimiters. The text watcher calls setEText,
 * which strips delimiters, restores the last formatted text when input is too long, regroups, and
 * moves the caret to the same character position in the new string. formattedText keeps the last
 * output so the watcher can skip the change caused by its own setText. Only the two-argument
 * constructor reads XML attributes, and gaining focus moves the caret to the start.
 */
package com.common.service.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.common.service.R2;

/**
 * 分部输入框, 可以指定分隔符
 * <p>
 * 使用例: 格式化信用卡输入
 * <p>
 * <com.common.service.widget.edittext.DivisionEditText
 * android:layout_width="wrap_content"
 * xmlns:vw="http://schemas.android.com/apk/res-auto"
 * android:layout_height="wrap_content"
 * android:hint="XXXX-XXXX-XXXX-...."
 * vw:delimiter="-"
 * vw:eachLength="4"
 * vw:placeHolder="X"
 * vw:totalLength="16" />
 */
public class DivisionEditText extends AppCompatEditText {

    /**
     * Last text written by setEText; onTextChanged compares against it to stop re-entering on its
     * own updates.
     */
    private String formattedText = "";
    private int cursorPosition = -1;

    /**
     * The MAX_VALUE defaults mean no cap and a single group, so no delimiter is ever inserted.
     */
    private Integer totalLength = Integer.MAX_VALUE;
    private Integer eachLength = Integer.MAX_VALUE;
    private String delimiter = "-";
    private String placeHolder;

    public DivisionEditText(Context context) {
        this(context, null);
    }

    public DivisionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If reading attributes throws, the constructor returns before any listener is attached,
        // and the view stays a plain EditText.
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R2.styleable.DivisionEditText);
            // A missing length means no limit, or no grouping.
            totalLength = typedArray.getInteger(R2.styleable.DivisionEditText_totalLength, Integer.MAX_VALUE);
            eachLength = typedArray.getInteger(R2.styleable.DivisionEditText_eachLength, Integer.MAX_VALUE);
            delimiter = typedArray.getString(R2.styleable.DivisionEditText_delimiter);
            if (delimiter == null || delimiter.length() == 0) {
                delimiter = "-";
            }
            placeHolder = typedArray.getString(R2.styleable.DivisionEditText_placeHolder);
            if (placeHolder == null || placeHolder.length() == 0) {
                placeHolder = " ";
            }
            typedArray.recycle();

            this.addTextChangedListener(new FormatTextWatcher());
            this.setOnFocusChangeListener(new FocusCursorListener());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // Formats any text supplied from XML and puts the caret at the end; failures are
            // ignored and the text stays as given.
            setEText(getText().toString());
            setSelection(formattedText.length());
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads no attributes and does no initial formatting, so the field defaults stay and
     * placeHolder remains null.
     */
    public DivisionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.addTextChangedListener(new FormatTextWatcher());
        this.setOnFocusChangeListener(new FocusCursorListener());
    }

    private void moveCursor(int position) {
        setSelection(position);
    }

    private void setEText(String text) {
        String content = text.replace(delimiter, "");
        int len = content.length();
        // Too-long input is undone by restoring the previous result; that setText is skipped by
        // the watcher because it equals formattedText.
        if (len > totalLength) {
            setText(formattedText);
            moveCursor(formattedText.length());
            return;
        }

        cursorPosition = getSelectionStart();

        // Counts real characters before the caret; e.g. with eachLength 4, text "1234-56789" and
        // caret at 10 this gives 9.
        int selectLen = text.substring(0, cursorPosition).replace(delimiter, "").length();

        int delimiterCount = selectLen / eachLength;
        int remainder = selectLen % eachLength;

        if (remainder == 0) {
            // When the caret ends a full group it sits after that group, before its delimiter;
            // e.g. 8 characters gives (2 - 1) * 5 + 4 = 9, just after "1234-5678".
            if (delimiterCount < 1) {
                cursorPosition = 0;
            } else {
                cursorPosition = (delimiterCount - 1) * (eachLength + 1) + eachLength;
            }
        } else {
            // E.g. 9 characters gives delimiterCount 2 and remainder 1, so 2 * 5 + 1 = 11, the end
            // of "1234-5678-9". With eachLength at MAX_VALUE, delimiterCount is 0, so the
            // overflowing eachLength + 1 is multiplied by zero.
            cursorPosition = delimiterCount * (eachLength + 1) + remainder;
        }

        int count = len / eachLength;
        remainder = len % eachLength;

        int status = 0;

        StringBuffer stringBuffer = new StringBuffer();

        // status marks that a group has been written, so delimiters go only between groups; e.g.
        // "123456789" with groups of 4 becomes "1234-5678" here.
        for (int i = 0; i < count; i++) {
            if (status != 0) {
                stringBuffer.append(delimiter);
            }
            status = 1;
            stringBuffer.append(content.substring(i * eachLength, eachLength * (i + 1)));
        }

        // The leftover characters form a shorter last group, completing "1234-5678-9".
        if (remainder != 0) {
            if (status != 0) {
                stringBuffer.append(delimiter);
            }
            stringBuffer.append(content.substring(count * eachLength));
        }

        formattedText = stringBuffer.toString();
        // formattedText is updated first, so the watcher callback caused by this setText returns
        // at once.
        setText(stringBuffer);
        moveCursor(cursorPosition == -1 ? formattedText.length() : cursorPosition);
    }

    public String getDelimiter() {
        return delimiter;
    }

    public Integer getEachLength() {
        return eachLength;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    /**
     * E.g. "1234-5678-9" gives "123456789".
     */
    public String getResult() {
        return getText().toString().replace(delimiter, "");
    }

    public Integer getTotalLength() {
        return totalLength;
    }

    public void setDelimiter(String delimiter) {
        // The setters do not reformat the current text; new values apply from the next edit.
        this.delimiter = delimiter;
    }

    public void setEachLength(Integer eachLength) {
        this.eachLength = eachLength;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }

    public void setTotalLength(Integer totalLength) {
        this.totalLength = totalLength;
    }

    private class FormatTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (formattedText.equals(s.toString())) return;
            setEText(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class FocusCursorListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // On gaining focus the caret moves to the start of the text.
                moveCursor(0);
            }
        }
    }
}
