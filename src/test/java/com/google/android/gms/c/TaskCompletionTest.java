/*
 * Checks the task completion contract through the c class in this package: listeners added before
 * and after completion each run once on their own executor, completion takes effect at most once,
 * and a null failure is rejected.
 */
package com.google.android.gms.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class TaskCompletionTest {
    private final List<Runnable> queued = new ArrayList<>();
    /**
     * Stores commands instead of running them, so listener calls stay pending until the test runs
     * the queued list itself.
     */
    private final Executor queueing = new Executor() {
        @Override
        public void execute(Runnable command) {
            queued.add(command);
        }
    };
    private final List<String> calls = new ArrayList<>();

    private a_2<String> listener(final String name) {
        return new a_2<String>() {
            @Override
            public void a(b_2<String> task) {
                calls.add(name + ":" + task.a());
            }
        };
    }

    @Test
    public void listenersBeforeAndAfterCompletionRunOnceOnTheirExecutor() {
        c<String> source = new c<>();
        b_2<String> task = source.a();
        task.a(queueing, listener("before"));
        assertTrue(queued.isEmpty());

        source.a("result");
        task.a(queueing, listener("after"));
        // The late failure arrives after a result, so the test expects it to change neither the
        // outcome nor the listeners already queued.
        source.b(new Exception("late"));
        assertTrue("listeners run on their executor", calls.isEmpty());
        for (Runnable r : queued) {
            r.run();
        }
        // Exactly two queued commands and two calls show neither listener was dispatched twice.
        assertEquals(2, queued.size());
        assertEquals(2, calls.size());
        assertTrue(calls.contains("before:true") && calls.contains("after:true"));
        assertNull(task.b());
    }

    @Test
    public void completesOnlyOnce() {
        c<String> source = new c<>();
        Exception failure = new Exception("failed");
        assertTrue(source.b(failure));
        assertFalse(source.a().a());
        assertSame(failure, source.a().b());
        // A second failure is expected to report false and leave the first exception in place,
        // while a second result throws IllegalStateException.
        assertFalse(source.b(new Exception("again")));
        assertSame(failure, source.a().b());
        try {
            source.a("result");
            fail("second completion must throw");
        } catch (IllegalStateException expected) {
        }
        try {
            new c<String>().a((Exception) null);
            fail("null exception must throw");
        } catch (NullPointerException expected) {
        }
    }
}
