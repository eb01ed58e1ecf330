/*
 * Plain JUnit tests of ExecutorServiceUtils. The tests check that execute can run two tasks at the
 * same moment, that execSingle runs tasks one at a time in submission order on one thread, and
 * that the shared pool can be destroyed and then used again. Every wait has a timeout, so a broken
 * executor fails the test instead of hanging it.
 */
package com.meldavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ExecutorServiceUtilsTest {

    @Test
    public void executeRunsTwoTasksAtTheSameTime() throws InterruptedException {
        CountDownLatch bothStarted = new CountDownLatch(2);
        CountDownLatch bothMet = new CountDownLatch(2);
        // Each task counts down and then waits for the other. With only one thread, the first task
        // waits 5 seconds, times out and never counts bothMet, so bothMet stays at 1 and the
        // assertion fails.
        Runnable task = () -> {
            bothStarted.countDown();
            try {
                if (bothStarted.await(5, TimeUnit.SECONDS)) {
                    bothMet.countDown();
                }
            } catch (InterruptedException ignored) {
            }
        };
        ExecutorServiceUtils.execute(task);
        ExecutorServiceUtils.execute(task);
        assertTrue(bothMet.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void execSingleRunsTasksInOrderOnOneThread() throws InterruptedException {
        // Synchronized collections are used because pool threads write to them while the test
        // thread reads them.
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        Set<Thread> threads = Collections.synchronizedSet(new HashSet<>());
        CountDownLatch done = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            int index = i;
            ExecutorServiceUtils.execSingle(() -> {
                order.add(index);
                threads.add(Thread.currentThread());
                done.countDown();
            });
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), order);
        // A single distinct Thread across five tasks shows that they shared one thread, which the
        // order check alone does not prove.
        assertEquals(1, threads.size());
    }

    @Test
    public void executeWorksAgainAfterDestroy() throws InterruptedException {
        // This keeps a handle to the current pool so the test can check afterwards that destroy
        // shut that pool down.
        CustomThreadPoolExecutor before = ExecutorServiceUtils.getThreadPoolExecutor();
        ExecutorServiceUtils.destroyThreadPoolExecutor();
        assertTrue(before.getCustomThreadPoolExecutor().isShutdown());

        CountDownLatch ran = new CountDownLatch(1);
        // A shut-down ThreadPoolExecutor rejects new tasks, so this passes only if execute sets up
        // a fresh pool instead of reusing the old one.
        ExecutorServiceUtils.execute(ran::countDown);
        assertTrue(ran.await(10, TimeUnit.SECONDS));
    }
}
