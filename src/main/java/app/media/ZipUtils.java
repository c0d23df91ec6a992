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
     * Errors are only printed, which can leave extraction partly done.
     */
    public static void unZipDirectory(String strFilePath, String strDirectoryPath) {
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
                    String str = strDirectoryPath + nextEntry.getName();
                    // Entries that resolve outside the base, such as "../x", are skipped.
                    if (!isInsideDirectory(basePath, new File(str))) {
                        zipInputStream.closeEntry();
                        continue;
                    }
                    if (nextEntry.isDirectory()) {
                        file = new File(str);
                        if (!file.isDirectory())
                            file.mkdirs();
                    } else {
                        // Overwrites any existing file. Parent folders are not created here, so
                        // they must exist or come earlier as directory entries.
                        FileOutputStream fileOutputStream = new FileOutputStream(str, false);
                        byte[] arrayOfByte = new byte[1024];
                        while (true) {
                            int i = zipInputStream.read(arrayOfByte);
                            if (i == -1)
                                break;
                            fileOutputStream.write(arrayOfByte, 0, i);
                        }
                        zipInputStream.closeEntry();
                        fileOutputStream.close();
                    }
                    continue;
                }
                zipInputStream.close();
                break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static boolean isInsideDirectory(String basePath, File target) throws IOException {
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // The trailing separator in the prefix keeps "/a/bc" from counting as inside "/a/b".
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }
}
