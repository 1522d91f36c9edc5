/*
 * Uses Robolectric to check BaseActivity's code overlay. A test activity turns the overlay on with
 * the code 1234, the digit keys are clicked, and the main looper is run. Then the tests check
 * whether the overlay view is still there, whether removeLayout was called, and what happened to
 * the input boxes and the toast.
 */
package com.prirolia;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prirolia.other.R;
import com.prirolia.utils.Tool_Utlis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A screen behind the code-entry overlay opens for the right code and stays shut for a wrong one. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityVerificationCodeTest {

    public static class CodeActivity extends BaseActivity {
        boolean opened;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the views BaseActivity builds can use its
            // attributes.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // The overlay and its code are set before setContentView, so they are in place when
            // the content is set.
            setHasVerificationCode(true);
            setCurrentPsw("1234");
            setContentView(android.R.layout.simple_list_item_1);
        }

        @Override
        public void onClick(View v, int id) {
        }

        @Override
        public void removeLayout() {
            // This records that BaseActivity called removeLayout. The tests check separately that
            // the overlay view is gone.
            opened = true;
        }
    }

    @Before
    public void setUp() {
        Tool_Utlis.context = RuntimeEnvironment.getApplication();
    }

    private static void type(CodeActivity activity, String code) {
        int[] keys = {R.id.tv_num0, R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num4,
                R.id.tv_num5, R.id.tv_num6, R.id.tv_num7, R.id.tv_num8, R.id.tv_num9};
        for (char c : code.toCharArray()) {
            // Subtracting '0' turns a digit character into its key index, e.g. '3' clicks tv_num3.
            // The code must contain only digits.
            activity.findViewById(keys[c - '0']).performClick();
        }
        // Work that the clicks posted to the main looper runs here before the checks.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rightCodeRemovesTheOverlay() {
        CodeActivity activity = Robolectric.buildActivity(CodeActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.layout_psw_view));

        type(activity, "1234");

        assertNull(activity.findViewById(R.id.layout_psw_view));
        assertTrue(activity.opened);
    }

    @Test
    public void wrongCodeClearsTheBoxesAndKeepsTheOverlay() {
        CodeActivity activity = Robolectric.buildActivity(CodeActivity.class).setup().get();

        type(activity, "1235");

        assertNotNull(activity.findViewById(R.id.layout_psw_view));
        assertFalse(activity.opened);
        EditText first = activity.findViewById(R.id.et_code1);
        assertEquals("", first.getText().toString());
        // A wrong code empties the boxes, puts focus back on the first one, and shows the error
        // toast.
        assertTrue(first.hasFocus());
        assertEquals(activity.getString(R.string.o_tip_verification_code_error), ShadowToast.getTextOfLatestToast());
    }
}
