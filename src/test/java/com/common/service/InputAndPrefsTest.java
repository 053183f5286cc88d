/*
 * Unit checks of the common input widgets, text filters, ProgressRing, StringParser and
 * PreferenceStore under Robolectric. Each test feeds sample input and asserts the exact formatted,
 * parsed or stored result.
 */
package com.common.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.EditText;

import com.common.prefs.PreferenceStore;
import com.common.service.utils.string.StringParser;
import com.common.service.widget.ProgressRing;
import com.common.service.widget.edittext.DivisionEditText;
import com.common.service.widget.edittext.FormattedInput;
import com.common.service.widget.edittext.filter.ExcludeCharsFilter;
import com.common.service.widget.edittext.filter.PlaceholderFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputAndPrefsTest {

    @Test
    public void formattedInputGroupsAPhoneNumberAndReturnsItWithoutSpaces() {
        // A started activity supplies the themed context the EditText needs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(activity);
        // Attaching FormattedInput makes every later setText come back reformatted.
        FormattedInput input = new FormattedInput(editText);
        editText.setText("138 0013800099");
        // The 13 digits of "138 0013800099" are regrouped 3-4-4; only the first 11 are kept, so
        // the trailing "99" is lost.
        assertEquals("138 0013 8000", editText.getText().toString());
        assertEquals("13800138000", input.getUnformattedText());
    }

    @Test
    public void filters() {
        assertEquals("12345", new ExcludeCharsFilter(new char[]{'-', ' '}).filter("12-34 5"));
        assertEquals("", new ExcludeCharsFilter(new char[]{' '}).filter(""));
        // Each d takes the next digit and other pattern characters are copied; the output stops
        // when the digits run out, so no trailing literals appear.
        assertEquals("(123) 45", new PlaceholderFilter("(ddd) ddd").filter("12345"));
        // Input that already has the literals gives the same result, so they are not doubled.
        assertEquals("(123) 45", new PlaceholderFilter("(ddd) ddd").filter("(123) 45"));
        // The pattern holds six digits, so the seventh is dropped: "1234567" gives "(123) 456".
        assertEquals("(123) 456", new PlaceholderFilter("(ddd) ddd").filter("1234567"));
        // Empty input gives empty output, not the leading "(".
        assertEquals("", new PlaceholderFilter("(ddd)").filter(""));
    }

    @Test
    public void divisionEditTextSplitsIntoGroupsAndRefusesTooLongInput() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With 8 digits in groups of 4, the default "-" delimiter gives "1234-5678".
        DivisionEditText editText = new DivisionEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.totalLength, "8")
                .addAttribute(R.attr.eachLength, "4")
                .build());
        editText.setText("12345678");
        assertEquals("1234-5678", editText.getText().toString());
        assertEquals("12345678", editText.getResult());
        // Nine digits exceed totalLength, so the text is refused and the previous value stays,
        // rather than being cut down to eight.
        editText.setText("123456789");
        assertEquals("1234-5678", editText.getText().toString());
    }

    @Test
    public void divisionEditTextMadeInCodeGroupsWithADotToo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Covers both code constructors, neither of which has attributes, so the lengths are set
        // by hand.
        for (DivisionEditText editText : new DivisionEditText[]{new DivisionEditText(activity), new DivisionEditText(activity, null, 0)}) {
            editText.setEachLength(2);
            editText.setTotalLength(6);
            editText.setText("1234");
            assertEquals("12-34", editText.getText().toString());
            // A new delimiter takes effect on the next setText; getResult still strips it away.
            editText.setDelimiter(".");
            editText.setText("123456");
            assertEquals("12.34.56", editText.getText().toString());
            assertEquals("123456", editText.getResult());
        }
    }

    @Test
    public void progressRingDrawsALowerProgressAfterAHigherOne() {
        ProgressRing ring = new ProgressRing(RuntimeEnvironment.getApplication(), null);
        List<Paint> paints = new ArrayList<>();
        // Records the paint of every arc drawn, without drawing anything.
        Canvas canvas = new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
                paints.add(paint);
            }
        };
        ring.setProgress(50);
        // 51 draws at 50 come first, so the ring has been drawn at the higher value before it is
        // lowered.
        for (int i = 0; i <= 50; i++) ring.draw(canvas);
        ring.setProgress(10);
        // Cleared so that only the single draw after lowering to 10 is counted.
        paints.clear();
        ring.draw(canvas);
        // Collections.frequency counts the recorded arcs equal to the last one's paint; 25 of them
        // are expected in that one draw.
        assertEquals(25, Collections.frequency(paints, paints.get(paints.size() - 1)));
    }

    @Test
    public void stringParser() {
        // "12.7" is truncated to 12, not rounded; unparsable text and null both give 0.
        assertEquals(12, StringParser.parseInt("12.7"));
        assertEquals(0, StringParser.parseInt("abc"));
        assertEquals(0, StringParser.parseInt(null));
        // parseLong rejects "12.5" and returns the default 7, unlike parseInt, which truncated
        // "12.7".
        assertEquals(7L, StringParser.parseLong("12.5", 7L));
        assertEquals(42L, StringParser.parseLong("42", 7L));
    }

    @Test
    public void preferenceStoreKeepsValuesAfterApplyAndClears() {
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), "test_sp");
        // Asking again with the same name must give an equal store.
        assertEquals(store, PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), "test_sp"));
        store.putInt("n", 3).putString("s", "v").putInt("", 9).apply();
        // Values are readable right after apply.
        assertEquals(3, store.getInt("n", 0));
        assertEquals("v", store.getString("s", null));
        // In one chain, clear removes "n" while the "m" put after it is kept.
        store.clear().putInt("m", 1).apply();
        assertEquals(0, store.getInt("n", 0));
        assertEquals(1, store.getInt("m", 0));
    }
}
