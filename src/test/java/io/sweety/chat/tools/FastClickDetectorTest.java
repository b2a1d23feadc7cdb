/*
 * Checks FastClickDetector's debounce against Robolectric's controllable clock. A call runs only
 * when enough time has passed since the last call that actually ran, and a dropped call does not
 * restart the interval. Both FastClickDetector.detect with its built-in interval and
 * FunctionsKt.fastClickDetect with an explicit one are covered.
 */
package io.sweety.chat.tools;

import io.sweety.chat.kotlin.support.FunctionsKt;
import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FastClickDetectorTest {
    private final List<String> runs = new ArrayList<>();

    /**
     * Advances the shadow clock first, then offers a call that records its name only if the
     * detector lets it run.
     */
    private void clickAfter(int millis, String name) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        FastClickDetector.detect(() -> runs.add(name));
    }

    @Test
    public void dropsCallsWithinTheIntervalSinceTheLastRun() {
        // the clock restarts with each test while the detector remembers the last run of this process
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        clickAfter(0, "a");
        // b comes 300 ms after a and is dropped. c comes 550 ms after a and runs, so the 300 ms
        // spent on b still counted toward a's interval.
        clickAfter(300, "b");
        clickAfter(250, "c");
        // d comes 499 ms after c and is dropped, while e comes 500 ms after c and runs. The
        // built-in interval is therefore 500 ms, with the boundary itself allowed.
        clickAfter(499, "d");
        clickAfter(1, "e");
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        // f comes 600 ms after e and is dropped under the 1000 ms interval. g comes 1000 ms after
        // e, still timed from e because f never ran, so it runs.
        FunctionsKt.fastClickDetect(1000, () -> { runs.add("f"); return Unit.INSTANCE; });
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        FunctionsKt.fastClickDetect(1000, () -> { runs.add("g"); return Unit.INSTANCE; });
        assertEquals(Arrays.asList("a", "c", "e", "g"), runs);
    }
}
