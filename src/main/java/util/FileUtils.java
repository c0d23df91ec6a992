/*
 * Checks whether a path names an existing file; null or blank paths and any exception from the
 * check give false.
 */
package util;

import java.io.File;

public class FileUtils {

    public static boolean fileIsExists(String path) {
        if (path == null || path.trim().length() <= 0) {
            return false;
        }
        try {
            return new File(path).exists();
        } catch (Exception e) {
            return false;
        }
    }
}
