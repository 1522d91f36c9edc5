/*
 * Checks the dictation-result reader against one segmented result and two unreadable inputs,
 * running under Robolectric with a plain Application.
 */
package com.prirolia.config.iflytek;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * A dictation result is read as the best word of each segment, in order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonParserTest {

    @Test
    public void theTextIsTheFirstCandidateOfEachWordJoined() {
        // Each ws entry holds its candidates in cw. Only the first candidate counts, so 大开 in the
        // first segment is dropped and the three first words join with no separator.
        String result = "{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":["
                + "{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":\"打开\"},{\"sc\":0,\"w\":\"大开\"}]},"
                + "{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":\"客厅空调\"}]},"
                + "{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":\"制热\"}]}]}";
        assertEquals("打开客厅空调制热", JsonParser.parseIatResult(result));
        // Text that is not JSON and a null input both give an empty string rather than an
        // exception.
        assertEquals("", JsonParser.parseIatResult("not json"));
        assertEquals("", JsonParser.parseIatResult(null));
    }
}
