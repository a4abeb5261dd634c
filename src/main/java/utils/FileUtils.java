package utils;

import java.io.File;

public final class FileUtils {

    /**
     * Deletes a file, or a folder with all it holds. Returns whether it is gone.
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete() || !dir.exists();
    }
}
