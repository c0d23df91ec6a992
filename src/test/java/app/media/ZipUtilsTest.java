/*
 * Builds an archive holding one file under images/ with no separate folder entry. It checks that
 * unZipDirectory returns true and writes the same three bytes, then cuts the archive to 40 bytes
 * and checks that unpacking fails and creates no output folder.
 */
package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** How a template archive is unpacked into its folder. */
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void aNestedFileWithoutItsFolderEntryIsUnpackedAndABrokenArchiveLeavesNoFolder() throws Exception {
        File archive = temp.newFile("template.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            // No images/ entry is written, so the unpacker has to create parent folders itself.
            zip.putNextEntry(new ZipEntry("images/frame.png"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        File out = new File(temp.getRoot(), "out");
        // The target path is passed with a trailing separator.
        assertTrue(ZipUtils.unZipDirectory(archive.getPath(), out.getPath() + File.separator));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(out, "images/frame.png").toPath()));

        // Cut short, as a download that broke off.
        byte[] whole = Files.readAllBytes(archive.toPath());
        Files.write(archive.toPath(), java.util.Arrays.copyOf(whole, 40));
        File broken = new File(temp.getRoot(), "broken");
        assertFalse(ZipUtils.unZipDirectory(archive.getPath(), broken.getPath() + File.separator));
        // A failed unpack must not leave a partly written folder behind.
        assertFalse(broken.exists());
    }
}
