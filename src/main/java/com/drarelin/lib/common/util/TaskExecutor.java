/*
 * Runs a Runnable on the shared pool from ExecutorProvider and returns at once.
 */
package com.drarelin.lib.common.util;

public class TaskExecutor {

    public static void execute(Runnable runnable) {
        ExecutorProvider.getExecutor().execute(runnable);
    }
}
