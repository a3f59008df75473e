/*
 * Makes sure a directory exists, creating any missing parents, and reports the outcome as a
 * boolean instead of an exception.
 */
package com.drarelin.lib.common.download;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Throws if the path exists but is not a directory, or if mkdirs fails and the directory still
     * does not exist afterward.
     */
    private static void createDirectory(File directory) throws IOException {
        if (directory.exists()) {
            if (!directory.isDirectory()) {
                throw new IOException("File " + directory + " exists and is "
                        + "not a directory. Unable to create directory.");
            }
        } else {
            if (!directory.mkdirs()) {
                // Double-check that some other thread or process hasn't made
                // the directory in the background
                if (!directory.isDirectory()) {
                    throw new IOException("Unable to create directory "
                            + directory);
                }
            }
        }
    }

    /**
     * Returns false instead of throwing, including for a null directory, because the resulting
     * NullPointerException is caught as well; DownloadTask ignores the result.
     */
    public static boolean ensureDirectory(File directory) {
        try {
            FileUtils.createDirectory(directory);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
