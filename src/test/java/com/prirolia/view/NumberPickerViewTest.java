/*
 * Creates NumberPickerView from the application context and drives it only through its setters and
 * scrollBy, reading getValue after each step.
 */
package com.prirolia.view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The picker's value stays between its bounds; scrolling past an end wraps only when asked. */
@RunWith(RobolectricTestRunner.class)
public class NumberPickerViewTest {

    @Test
    public void valueIsHeldInsideTheBounds() {
        NumberPickerView picker = new NumberPickerView(RuntimeEnvironment.getApplication());
        picker.setMinValue(2);
        picker.setMaxValue(59);

        picker.setValue(0);
        // 0 lies below the minimum of 2, so it is raised to 2.
        assertEquals(2, picker.getValue());
        picker.setValue(75);
        // 75 lies above the maximum of 59, so it is lowered to 59.
        assertEquals(59, picker.getValue());

        picker.setMaxValue(10);
        // Lowering the maximum to 10 pulls the held 59 down to 10.
        assertEquals(10, picker.getValue());
    }

    @Test
    public void scrollingPastTheEndWrapsOnlyWithWrapSelectorWheel() {
        NumberPickerView picker = new NumberPickerView(RuntimeEnvironment.getApplication());
        picker.setMinValue(0);
        picker.setMaxValue(59);
        // The picker is set to 59 before the listener is attached, so this change is not recorded.
        picker.setValue(59);
        List<Integer> changes = new ArrayList<>();
        picker.setOnValueChangedListener((view, oldVal, newVal) -> changes.add(newVal));

        picker.setWrapSelectorWheel(false);
        picker.scrollBy(1);
        // Without wrapping, scrolling past 59 leaves the value where it is.
        assertEquals(59, picker.getValue());

        picker.setWrapSelectorWheel(true);
        picker.scrollBy(1);
        assertEquals(0, picker.getValue());
        // Only the wrapping scroll from 59 to 0 reached the listener; the blocked scroll fired
        // nothing.
        assertEquals(1, changes.size());
    }
}
