/*
 * Tests two implementations that replace the JVM-wide default uncaught exception handler when
 * started. The production one runs each added handler whose isHandling accepts the throwable, in
 * the order they were added, then forwards to the handler given to its constructor; a null
 * throwable goes straight to that handler, and the same throwable arriving a second time ends in
 * exit status 0 without forwarding again. The swapper runs accepting handlers, then exits with
 * status 0, does not call the previous default handler, and stays installed. Before and After save
 * and restore the default handler so one test's start() does not leak into the next.
 */
package com.cyratra.android.global_components.gueh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cyratra.android.global_components.gueh.impl.TBLProductionGuehImpl;
import com.cyratra.android.global_components.gueh.impl.TBLSwapperGuehImpl;
import com.elmevia.jalgaonlive.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuehTest {

    /**
     * start() overwrites the process-wide default handler, so it is saved before each test and put
     * back after it.
     */
    private Thread.UncaughtExceptionHandler savedDefault;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void keepDefaultHandler() {
        savedDefault = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restoreDefaultHandler() {
        Thread.setDefaultUncaughtExceptionHandler(savedDefault);
    }

    /**
     * Builds a handler that accepts throwables that are instances of the given class and records
     * its name in calls, so both which handlers ran and their order can be asserted.
     */
    private TBLExceptionHandler handler(final String name, final Class<?> accepted) {
        return new TBLExceptionHandler() {
            @Override
            public boolean isHandling(Throwable throwable) {
                return accepted.isInstance(throwable);
            }

            @Override
            public void handle(Throwable throwable) {
                calls.add(name);
            }
        };
    }

    @Test
    public void productionRunsAcceptingHandlersThenThePriorHandler() {
        // The prior handler records "prior:" followed by the message, which gives "prior:null"
        // when the throwable itself is null.
        TBLProductionGuehImpl gueh = new TBLProductionGuehImpl((t, e) -> calls.add("prior:" + (e == null ? null : e.getMessage())));
        gueh.addExceptionHandler(handler("state", IllegalStateException.class));
        gueh.addExceptionHandler(handler("runtime", RuntimeException.class));
        gueh.addExceptionHandler(handler("io", java.io.IOException.class));
        gueh.start();

        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        installed.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // IllegalStateException matches "state" directly and "runtime" through its superclass but
        // not "io", so the trace is state, runtime, then the prior handler with message boom.
        assertEquals(List.of("state", "runtime", "prior:boom"), calls);

        // a null throwable goes straight to the prior handler
        calls.clear();
        installed.uncaughtException(Thread.currentThread(), null);
        assertEquals(List.of("prior:null"), calls);
    }

    @Test
    public void productionExitsOnTheSameThrowableAgain() {
        TBLProductionGuehImpl gueh = new TBLProductionGuehImpl((t, e) -> calls.add("prior"));
        gueh.start();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        RuntimeException error = new RuntimeException("again");
        installed.uncaughtException(Thread.currentThread(), error);
        // The second delivery of the same instance is expected to end with exit status 0, as
        // AppTestSupport.exitStatusOf reports it, and the next assertion shows the prior handler
        // ran only for the first delivery.
        assertEquals(0, AppTestSupport.exitStatusOf(() -> installed.uncaughtException(Thread.currentThread(), error)));
        assertEquals(List.of("prior"), calls);
    }

    @Test
    public void swapperHandlesThenExitsWithoutForwarding() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> calls.add("prior"));
        TBLSwapperGuehImpl gueh = new TBLSwapperGuehImpl(null, RuntimeEnvironment.getApplication());
        // Throwable.class accepts anything, including the Error thrown below.
        gueh.addExceptionHandler(handler("any", Throwable.class));
        gueh.start();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        // The handler runs and the process exits with status 0, and calls holds no "prior", so the
        // default handler set before start() is never called.
        assertEquals(0, AppTestSupport.exitStatusOf(() -> installed.uncaughtException(Thread.currentThread(), new Error("fatal"))));
        assertEquals(List.of("any"), calls);
        // The swapper is still the installed default handler after it has handled the error.
        assertSame(installed, Thread.getDefaultUncaughtExceptionHandler());
    }
}
