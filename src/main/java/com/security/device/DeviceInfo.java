/*
 * Gathers device state such as battery, sensors, settings, SIM, cell, network, root, audio, lock,
 * storage and memory behind one static facade. init must run first: it stores the application
 * context that every getter and collector uses, and the flags bitmask that picks which optional
 * collectors start. scheduleUpdate queues runUpdate on a small background pool; runUpdate starts
 * the chosen collectors and fills caches, and stop undoes only the collectors that have a stop or
 * release call. Audio volumes and lock state are cached for ten minutes and refreshed on the same
 * pool, while storage and memory totals are read lazily with a retry limit.
 */
package com.security.device;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.security.common.util.SecurityPrefs;
import com.security.common.util.StringChecks;
import com.device.collector.cell.CellInfoCollector;
import com.device.collector.gyroscope.GyroscopeTracker;
import com.security.device.ids.BatteryInfo;
import com.security.device.network.AddressInfo;
import com.security.device.network.MacInfo;
import com.device.collector.sensor.SensorInfo;
import com.security.device.settings.SettingsInfo;
import com.device.collector.signature.SignatureHelper;
import com.device.collector.sim.SimInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Device information collector.
 * Gathers various device characteristics.
 */
public class DeviceInfo {

    /**
     * Set only by init. runUpdate and stop do nothing while it is null, but the getters pass it on
     * as is.
     */
    static Context appContext;
    /**
     * Bits tested here: 1 battery, 2 gyroscope, 4 settings, 0x10 cell, 0x20 SIM, 0x40 signature.
     * Bit 8 is not tested in this class.
     */
    static int flags;
    /**
     * True only after runUpdate has run to the end, and false again after stop. While it is true,
     * scheduleUpdate does nothing.
     */
    static boolean started;
    /**
     * True while an update task is queued. stop clears it, so a task that is still queued returns
     * without running runUpdate.
     */
    static boolean scheduled;

    /**
     * Core size 0 with an unbounded queue means the pool never grows past one worker. Tasks
     * therefore run one at a time in the order they were submitted, and an idle worker ends after
     * one second.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(
            0, 2, 1000L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>()
    );

    // Audio volumes cache
    static volatile String cachedVolumes = "";
    /**
     * Zero means the volumes have never been read. In that case getAudioVolumes reads them on the
     * caller's thread instead of queuing a refresh.
     */
    private static volatile long volumesTime = 0L;

    // Lock state cache
    static volatile String cachedLockState = "null";
    /**
     * Zero means never read. cachedLockState keeps the placeholder "null" until then, and
     * readLockState also returns "null" when it fails.
     */
    static volatile long lockStateTime = 0L;

    // Storage totals
    private static String externalStorageTotal = "";
    private static String dataStorageTotal = "";
    /**
     * One counter serves both storage getters, so together they make at most three lazy reads.
     * After that they return whatever is stored, even if it is empty.
     */
    private static long externalStorageRetries = 0L;

    // Memory total
    private static String memTotal = "";
    /**
     * Limits getMemTotal to three lazy reads of /proc/meminfo. After that an empty memTotal is
     * returned as it is.
     */
    private static long memRetries = 0L;

    /**
     * Keeps the application context, not the caller's context. SecurityPrefs gets the same context
     * because it opens its preferences file from it. Each call replaces flags.
     */
    public static void init(Context context, int flagsValue) {
        appContext = context.getApplicationContext();
        SecurityPrefs.setContext(appContext);
        flags = flagsValue;
    }

    /**
     * Synchronized with runUpdate and stop so the two booleans change together. The queued task
     * checks scheduled again because stop may clear it before the worker reaches the task.
     */
    public static synchronized void scheduleUpdate() {
        if (scheduled || started) {
            return;
        }
        scheduled = true;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (!scheduled) {
                    return;
                }
                runUpdate();
            }
        };
        executor.submit(task);
    }

    /**
     * Runs on the pool's worker. scheduled is cleared first. If the context is missing, it returns
     * without setting started, so a later scheduleUpdate can try again.
     */
    private static synchronized void runUpdate() {
        scheduled = false;
        if (appContext == null || started) {
            return;
        }

        // Each flag bit starts one collector. refreshCellInfo, refreshAudioVolumes and
        // refreshLockState submit tasks to the same single-worker pool, so those tasks run only
        // after this method returns.
        if ((flags & 1) != 0) {
            BatteryInfo.getInstance(appContext).start();
        }
        if ((flags & 2) != 0) {
            GyroscopeTracker.getInstance().start(appContext);
        }
        if ((flags & 0x10) != 0) {
            refreshCellInfo();
        }
        if ((flags & 4) != 0) {
            SettingsInfo.getInstance(appContext).start();
        }
        if ((flags & 0x20) != 0) {
            SimInfo.getInstance(appContext).refresh();
        }
        if ((flags & 0x40) != 0) {
            SignatureHelper.getInstance(appContext).refresh();
        }

        // These steps run whatever the flags are. RootDetector skips its checks once it already
        // has a value.
        AddressInfo.refresh();
        RootDetector.refreshRootState();
        MacInfo.init(appContext);
        refreshAudioVolumes();
        refreshLockState();

        // Fills the storage and memory totals directly, not through the getters, so the getters'
        // three lazy retries are not used up here.
        if (StringChecks.isNullOrEmpty(externalStorageTotal) ||
                StringChecks.isNullOrEmpty(dataStorageTotal)) {
            readStorageTotals();
        }
        if (StringChecks.isNullOrEmpty(memTotal)) {
            readMemTotal();
        }

        // Set last. If an earlier step throws, the pool's Future keeps the exception, started
        // stays false, and scheduleUpdate can queue another attempt.
        started = true;
    }

    /**
     * Clears scheduled even when nothing has started, so a queued update is cancelled. The cell
     * and signature collectors are not touched here; clearCellInfo stops the cell collector
     * separately.
     */
    public static synchronized void stop() {
        scheduled = false;
        if (appContext == null || !started) {
            return;
        }

        if ((flags & 1) != 0) {
            BatteryInfo.getInstance(appContext).stop();
        }
        if ((flags & 2) != 0) {
            GyroscopeTracker.getInstance().stop();
        }
        if ((flags & 4) != 0) {
            SettingsInfo.getInstance(appContext).stop();
        }
        if ((flags & 0x20) != 0) {
            SimInfo.getInstance(appContext).release();
        }

        started = false;
    }

    // Getters for the collected values
    public static String getWifiSsid() {
        return SettingsInfo.getInstance(appContext).getSsid();
    }

    public static String getWifiBssid() {
        return SettingsInfo.getInstance(appContext).getBssid();
    }

    public static String getWifiIpAddress() {
        return SettingsInfo.getInstance(appContext).getIpAddress();
    }

    public static String getBatteryLevel() {
        return BatteryInfo.getInstance(appContext).getLevel();
    }

    public static String getBatteryStatus() {
        return BatteryInfo.getInstance(appContext).getStatus();
    }

    public static String getBatteryTemperature() {
        return BatteryInfo.getInstance(appContext).getTemperature();
    }

    public static String getBatteryVoltage() {
        return BatteryInfo.getInstance(appContext).getVoltage();
    }

    public static String getSimState() {
        return SimInfo.getInstance(appContext).getSimStateFlag();
    }

    public static int getOperatorType() {
        return SimInfo.getInstance(appContext).getOperatorType();
    }

    /**
     * Reads adb_enabled with a default of 0 and maps any positive value to "1". An exception gives
     * "".
     */
    public static String getAdbEnabled() {
        try {
            int adbEnabled = android.provider.Settings.Secure.getInt(
                    appContext.getContentResolver(), "adb_enabled", 0);
            return adbEnabled > 0 ? "1" : "0";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * This getInt overload has no default, so a missing setting throws and the method returns 0.
     */
    public static int getScreenBrightness() {
        int brightness = 0;
        try {
            brightness = android.provider.Settings.System.getInt(
                    appContext.getContentResolver(), "screen_brightness");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brightness;
    }

    /**
     * With a last read at 1,000,000 ms and now at 1,700,000 ms, the gap of 700,000 is over
     * 600,000. A background refresh is queued and the old string is returned this time. The
     * volumes are read synchronously only when volumesTime is still zero.
     */
    public static String getAudioVolumes() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - volumesTime > 600000L) {
            if (volumesTime == 0L) {
                cachedVolumes = readAudioVolumes();
            } else {
                refreshAudioVolumes();
            }
        }
        return cachedVolumes;
    }

    /**
     * Keeps the previous value when the read comes back empty. The timestamp is updated either
     * way, so the next refresh waits another ten minutes.
     */
    public static void refreshAudioVolumes() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String volumes = readAudioVolumes();
                if (!TextUtils.isEmpty(volumes)) {
                    cachedVolumes = volumes;
                }
                volumesTime = System.currentTimeMillis();
            }
        };
        executor.submit(task);
    }

    /**
     * Joins the volumes of stream types 0 to 4 (voice call, system, ring, music, alarm) with
     * commas, for example "5,7,7,11,6".
     */
    private static String readAudioVolumes() {
        String result = "";
        try {
            android.media.AudioManager audioManager =
                    (android.media.AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            result = audioManager.getStreamVolume(0) + ",";
            result += audioManager.getStreamVolume(1) + ",";
            result += audioManager.getStreamVolume(2) + ",";
            result += audioManager.getStreamVolume(3) + ",";
            result += audioManager.getStreamVolume(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Converts milliseconds to seconds, so 30000 gives 30. Results above 86400 seconds, such as
     * 2147483647 ms giving 2147483, are reported as 0, and so is a missing setting.
     */
    public static int getScreenTimeoutSeconds() {
        int timeout = 0;
        try {
            timeout = android.provider.Settings.System.getInt(
                    appContext.getContentResolver(), "screen_off_timeout");
        } catch (Exception e) {
            // Ignore
        }
        int seconds = timeout / 1000;
        return seconds > 86400 ? 0 : seconds;
    }

    public static String getCellStations() {
        return CellInfoCollector.getInstance(appContext).getStationListJson();
    }

    /**
     * Starts the cell collector on the pool instead of inside runUpdate, which holds the class
     * lock while it runs.
     */
    private static void refreshCellInfo() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                CellInfoCollector.getInstance(appContext).start();
            }
        };
        executor.submit(task);
    }

    public static void clearCellInfo() {
        CellInfoCollector.getInstance(appContext).stop();
    }

    public static String getRootState() {
        return RootDetector.getRootState();
    }

    public static String getGyroscopeValues() {
        return GyroscopeTracker.getInstance().getValuesString();
    }

    /**
     * Boot time is wall-clock now minus elapsedRealtime, which includes deep sleep. It is
     * formatted as yyyy-MM-dd in the default time zone.
     */
    public static String getBootDate() {
        long bootTime = System.currentTimeMillis() -
                android.os.SystemClock.elapsedRealtime();
        Date bootDate = new Date(bootTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(bootDate);
    }

    /**
     * Uses the same ten-minute rule as getAudioVolumes: the first call reads synchronously, and
     * later stale calls queue a refresh and return the cached value.
     */
    public static String getLockState() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lockStateTime > 600000L) {
            if (lockStateTime == 0L) {
                cachedLockState = readLockState();
            } else {
                refreshLockState();
            }
        }
        return cachedLockState;
    }

    /**
     * Unlike the volume refresh, this always overwrites the cache, so a failed read stores "null".
     */
    public static void refreshLockState() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                cachedLockState = readLockState();
                lockStateTime = System.currentTimeMillis();
            }
        };
        executor.submit(task);
    }

    /**
     * On API 16 and later, KeyguardManager.isKeyguardSecure gives "1" when a PIN, pattern,
     * password or SIM lock secures the screen. Older versions call the hidden UserHandle.myUserId
     * and LockPatternUtils.isSecure(int) by reflection. Any failure gives "null".
     */
    private static String readLockState() {
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                KeyguardManager keyguardManager =
                        (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
                return keyguardManager.isKeyguardSecure() ? "1" : "0";
            } catch (Exception e) {
                return "null";
            }
        } else {
            try {
                int userId = ((Integer) Class.forName("android.os.UserHandle")
                        .getMethod("myUserId").invoke(null)).intValue();
                Class<?> lockPatternClass = Class.forName("com.android.internal.widget.LockPatternUtils");
                Object lockPattern = lockPatternClass.getConstructor(Context.class)
                        .newInstance(appContext);
                boolean isSecure = ((Boolean) lockPatternClass
                        .getMethod("isSecure", new Class[]{Integer.TYPE})
                        .invoke(lockPattern, new Object[]{Integer.valueOf(userId)})).booleanValue();
                return isSecure ? "1" : "0";
            } catch (Exception e) {
                return "null";
            }
        }
    }

    /**
     * readStorageTotals fills both totals at once, so a call to either storage getter can also
     * fill the other one.
     */
    public static String getExternalStorageTotal() {
        if (StringChecks.isNullOrEmpty(externalStorageTotal) &&
                externalStorageRetries < 3L) {
            readStorageTotals();
            externalStorageRetries++;
        }
        return externalStorageTotal;
    }

    public static String getDataStorageTotal() {
        if (StringChecks.isNullOrEmpty(dataStorageTotal) &&
                externalStorageRetries < 3L) {
            readStorageTotals();
            externalStorageRetries++;
        }
        return dataStorageTotal;
    }

    /**
     * File.getTotalSpace returns 0 for a missing partition. The resulting "0" is not empty, so it
     * is never read again.
     */
    private static void readStorageTotals() {
        File dataDir = Environment.getDataDirectory();
        if (dataDir != null) {
            dataStorageTotal = String.valueOf(dataDir.getTotalSpace());
        }
        File externalDir = Environment.getExternalStorageDirectory();
        if (externalDir != null) {
            externalStorageTotal = String.valueOf(externalDir.getTotalSpace());
        }
    }

    public static String getMemTotal() {
        if (StringChecks.isNullOrEmpty(memTotal) && memRetries < 3L) {
            readMemTotal();
            memRetries++;
        }
        return memTotal;
    }

    /**
     * Only the first line is read, and its second whitespace-separated token is kept. "MemTotal:
     * 3809052 kB" gives "3809052", which is in kB. An empty file makes line null; the exception is
     * caught and memTotal stays as it was.
     */
    private static void readMemTotal() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            String line = bufferedReader.readLine();
            memTotal = line.split("\\s+")[1];
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getCpuInfo() {
        return AddressInfo.getCpuInfo();
    }

    public static String getImageCount() {
        return MacInfo.getImageCount();
    }

    public static String getBoard() {
        return BuildInfo.getBoard();
    }

    /**
     * Passes the stored context because getSerial needs it for the phone-state permission check on
     * newer API levels.
     */
    public static String getSerialNumber() {
        return BuildInfo.getSerial(appContext);
    }

    public static String getProduct() {
        return BuildInfo.getProduct();
    }

    public static String getDevice() {
        return BuildInfo.getDevice();
    }

    public static String getBasebandVersion() {
        return BuildInfo.getBaseband();
    }

    public static String getOsVersion() {
        return BuildInfo.getOsVersion();
    }

    public static String getCpuAbi() {
        return BuildInfo.getCpuAbi();
    }

    /**
     * Both sensor getters pass the stored context to the SensorInfo singleton.
     */
    public static String getSensorCount() {
        return SensorInfo.getInstance(appContext).getSensorCount();
    }

    public static String getSensorNames() {
        return SensorInfo.getInstance(appContext).getSensorNames();
    }
}
