/*
 * Decides once per process whether the device appears rooted and keeps the answer as "1" or "0" in
 * a static string. refreshRootState runs three checks in order and stops at the first hit: whether
 * `which su` prints anything, whether one of a fixed list of su paths exists, and whether a ps
 * listing shows a process owned by root with a name starting with "su". Until refreshRootState
 * runs, getRootState returns an empty string. The ps lines are cached for one minute.
 */
package com.security.device;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Root detection utility.
 * Checks for su binary and running processes.
 */
public class RootDetector {

    /**
     * An empty string means not yet decided. Once it is "1" or "0" it is never computed again, and
     * any Throwable during the checks stores "0".
     */
    private static String rootState = "";
    /**
     * Null before the first read or after a failed ps call. Either case forces getProcessList to
     * run ps again.
     */
    private static List<String> processListCache;
    private static long processListCacheTime;

    public static String getRootState() {
        return rootState;
    }

    /**
     * Refreshes root detection state when it is still empty.
     */
    public static synchronized void refreshRootState() {
        if (!TextUtils.isEmpty(rootState)) {
            return;
        }
        try {
            boolean isRooted = checkRootSignals();
            rootState = isRooted ? "1" : "0";
        } catch (Throwable e) {
            rootState = "0";
        }
    }

    private static synchronized boolean checkRootSignals() {
        // Check 1: su binary
        if (hasSuBinary()) {
            return true;
        }
        // Check 2: su file paths
        if (hasSuFile()) {
            return true;
        }
        // Check 3: su process owned by root
        List<String> processes = getProcessList();
        if (processes != null && !processes.isEmpty()) {
            for (String process : processes) {
                if (TextUtils.isEmpty(process) || !isRootProcessLine(process)) {
                    continue;
                }
                // Keeps the text after the last space as the process name, so "root 1234 1 ... su"
                // gives "su". Names of up to three characters that start with "su" match, such as
                // "su" or "sux".
                String processName = process.substring(
                        process.lastIndexOf(" ") + 1, process.length());
                if (processName.length() <= 3 && isSuProcessLine(processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasSuBinary() {
        Process process = null;
        BufferedReader reader = null;
        try {
            // Any line of output from `which su` counts as found. If the command cannot run, the
            // result is false.
            process = Runtime.getRuntime().exec(new String[]{"which", "su"});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return reader.readLine() != null;
        } catch (Throwable e) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static boolean hasSuFile() {
        // Each path is checked only for existence, not for whether it can be executed.
        String[] paths = {
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"
        };
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A listing read at T is reused up to T+59,999 ms; at T+60,000 or later, or after a null
     * result, ps runs again.
     */
    private static List<String> getProcessList() {
        if (processListCache == null
                || System.currentTimeMillis() - processListCacheTime >= 60000L) {
            processListCache = readProcessList();
            processListCacheTime = System.currentTimeMillis();
        }
        return processListCache;
    }

    private static List<String> readProcessList() {
        List<String> processes = new ArrayList<>();
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ps");
            reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()), 1024);
            String line;
            int count = 0;
            do {
                line = reader.readLine();
                if (line != null) {
                    processes.add(line);
                }
            } while (line != null && count++ < 1000);
            return processes;
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Matches lines that start with "root", the owner column of a ps line. The characters are
     * compared out of order, which gives the same result.
     */
    private static boolean isRootProcessLine(String line) {
        return !TextUtils.isEmpty(line) && line.length() >= 4
                && line.charAt(3) == 't'
                && line.charAt(0) == 'r'
                && line.charAt(2) == 'o'
                && line.charAt(1) == 'o';
    }

    /**
     * Matches names that start with "su".
     */
    private static boolean isSuProcessLine(String line) {
        return !TextUtils.isEmpty(line) && line.length() >= 2
                && line.charAt(1) == 'u'
                && line.charAt(0) == 's';
    }
}
