/*
 * Tests BasePresenter.addTask against a view that logs the names of the methods called on it into
 * calls. Failures map to one view call per exception type, a body is produced off the main thread
 * and delivered on it, and detaching the view drops answers still in flight. TestSupport.await
 * waits until a condition holds or the given milliseconds run out, so the tests wait on the
 * asynchronous work instead of stepping the looper.
 */
package org.torletor.core.base.mvp;

import android.os.Looper;

import io.reactivex.Observable;
import io.sweety.chat.TestSupport;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {
    /**
     * Names of the view methods called, in order, cleared before each failure case.
     */
    private final List<String> calls = new ArrayList<>();
    private final BasePresenter<BaseView> presenter = new BasePresenter<>();

    @Before
    public void setUp() {
        // Each test instance gets a fresh presenter reporting to this recording view.
        presenter.attachView(TestSupport.recordingView(BaseView.class, RuntimeEnvironment.getApplication(), calls));
    }

    @Test
    public void failuresReachTheViewsMatchingCall() {
        // Each case pairs an error with the view call it should produce, or with null when none of
        // the three mapped calls may appear.
        Object[][] cases = {
                {new SocketTimeoutException("timeout"), "onTimeout"},
                {new UnknownHostException("no host"), "onNoNetwork"},
                {new ConnectException("refused"), "onNoNetwork"},
                {new HttpException(Response.error(404, ResponseBody.create(null, ""))), "onResourceNotFound"},
                {new HttpException(Response.error(500, ResponseBody.create(null, ""))), null},
                {new IOException("reset"), null},
        };
        for (Object[] c : cases) {
            calls.clear();
            // The success consumer fails the test if a body ever arrives for an error.
            presenter.addTask(Observable.error((Throwable) c[0]), body -> fail("no body on failure"));
            // Both loading indicators are hidden after every failure, which marks the task as
            // finished.
            assertTrue(TestSupport.await(() -> calls.contains("hideLoading") && calls.contains("hideInvisibleLoading"), 3000));
            List<String> mapped = new ArrayList<>(calls);
            // Keeps only the three mapped calls so loading calls don't affect the comparison; a
            // 500 error, for example, leaves an empty list.
            mapped.retainAll(Arrays.asList("onTimeout", "onNoNetwork", "onResourceNotFound"));
            // The exception's text is the assertion message, which names the failing case.
            assertEquals(String.valueOf(c[0]), c[1] == null ? Arrays.asList() : Arrays.asList(c[1]), mapped);
        }
    }

    @Test
    public void bodyIsFetchedOffAndHandedOverOnTheMainThread() {
        Thread[] threads = new Thread[2];
        String[] body = new String[1];
        presenter.addTask(Observable.fromCallable(() -> {
            threads[0] = Thread.currentThread();
            return "{\"code\":200}";
        }), value -> {
            threads[1] = Thread.currentThread();
            body[0] = value;
        });
        assertTrue(TestSupport.await(() -> body[0] != null, 3000));
        assertEquals("{\"code\":200}", body[0]);
        // The callable ran on a thread other than the main thread, and the consumer ran on the
        // main thread.
        assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);

        // a detached screen (that doesn't ask to keep them) gets no late answers
        boolean[] late = {false};
        // The 100 ms delay makes the detach come first.
        presenter.addTask(Observable.just("late").delay(100, TimeUnit.MILLISECONDS), value -> late[0] = true);
        presenter.detachView();
        // Waits 500 ms, well past the delay, and the consumer must still not have run.
        assertFalse(TestSupport.await(() -> late[0], 500));
    }
}
