/*
 * Checks with Robolectric that a BaseDeviceModel receives ResultEvents from the default EventBus
 * only between register and unregister. The subclass records each event type it gets and still
 * calls the base handler.
 */
package com.prirolia;

import com.prirolia.sdk.event.ResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A model hears the SDK's answers between register() and unregister(), and only then. */
@RunWith(RobolectricTestRunner.class)
public class BaseDeviceModelTest {

    static class CountingModel extends BaseDeviceModel {
        final List<Integer> types = new ArrayList<>();

        @Override
        public void initListener(ResultEvent event) {
            // The base handler still runs, so the test covers the real handling and not only the
            // recording.
            super.initListener(event);
            types.add(event.getType());
        }
    }

    @Test
    public void answersReachTheModelOnlyWhileRegistered() {
        CountingModel model = new CountingModel();

        // Three events are posted: type 1 before register, 5 while registered and 7 after
        // unregister, so only 5 should be recorded.
        EventBus.getDefault().post(new ResultEvent(1, null));
        model.register();
        EventBus.getDefault().post(new ResultEvent(5, null));
        model.unregister();
        EventBus.getDefault().post(new ResultEvent(7, null));
        // Any delivery queued on the main looper runs before the counts are checked.
        ShadowLooper.idleMainLooper();

        assertEquals(1, model.types.size());
        assertEquals(5, (int) model.types.get(0));
    }
}
