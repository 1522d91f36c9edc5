/*
 * Writes and reads the stored account through Tool_SharePreference. setUp first points
 * Tool_Utlis.context at the Robolectric application, because the preference calls need it.
 */
package com.prirolia.utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stored account is kept and read back; a setting never stored reads as "no_value". */
@RunWith(RobolectricTestRunner.class)
public class Tool_SharePreferenceTest {

    @Before
    public void setUp() {
        Tool_Utlis.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void storedAccountIsReadBack() {
        // Read before anything is set in this test.
        assertEquals("no_value", Tool_SharePreference.getUserName());

        Tool_SharePreference.setUserName("alice");
        Tool_SharePreference.setRemember(true);

        assertEquals("alice", Tool_SharePreference.getUserName());
        assertTrue(Tool_SharePreference.isRemember());
    }
}
