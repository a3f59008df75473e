/*
 * Builds a "hardware|cores" string. refresh reads /proc/cpuinfo, and getCpuInfo returns the last
 * result, which is empty before the first refresh.
 */
package com.security.device.network;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU data (sent as "cpu"): the hardware name from /proc/cpuinfo and the number of cores.
 */
public class AddressInfo {

    private static String cpuInfo = "";

    public static void refresh() {
        String hardware = Build.HARDWARE;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Takes the first line starting with Hardware or model name and keeps the text
                // after its colon. If no such line is found or the file cannot be read,
                // Build.HARDWARE is kept.
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    hardware = line.substring(line.indexOf(':') + 1).trim();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hardware name X on a device with 8 available processors gives "X|8".
        cpuInfo = hardware + "|" + Runtime.getRuntime().availableProcessors();
    }

    public static String getCpuInfo() {
        return cpuInfo;
    }
}
