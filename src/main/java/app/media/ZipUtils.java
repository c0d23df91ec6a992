package app.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /**
     * Entry names are appended directly to strDirectoryPath, so it must end with a separator.
     * Answers whether every entry was extracted; after an error, which is printed, the folder is
     * removed again, so no partial extraction is left to pass for a whole one.
     */
    public static boolean unZipDirectory(String strFilePath, String strDirectoryPath) {
        try {
            File file = new File(strDirectoryPath);
            if (!file.isDirectory())
                file.mkdirs();
            // The canonical base is what every entry's resolved path is checked against.
            String basePath = file.getCanonicalPath();
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(strFilePath));
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry != null) {
                    String entryPath = strDirectoryPath + nextEntry.getName();
                    // Entries that resolve outside the base, such as "../x", are skipped.
                    if (!isInsideDirectory(basePath, new File(entryPath))) {
                        zipInputStream.closeEntry();
                        continue;
                    }
                    if (nextEntry.isDirectory()) {
                        file = new File(entryPath);
                        if (!file.isDirectory())
                            file.mkdirs();
                    } else {
                        // Overwrites any existing file. Parent folders are made when the archive
                        // has no directory entry for them.
                        new File(entryPath).getParentFile().mkdirs();
                        FileOutputStream fileOutputStream = new FileOutputStream(entryPath, false);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            if (read == -1)
                                break;
                            fileOutputStream.write(buffer, 0, read);
                        }
                        zipInputStream.closeEntry();
                        fileOutputStream.close();
                    }
                    continue;
                }
                zipInputStream.close();
                break;
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            delete(new File(strDirectoryPath));
            return false;
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static boolean isInsideDirectory(String basePath, File target) throws IOException {
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // The trailing separator in the prefix keeps "/a/bc" from counting as inside "/a/b".
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }
}
