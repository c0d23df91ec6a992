/* Stand-in for the device's media store, which Robolectric has none of: a content provider for the "media" authority that lists the image files on external storage, newest first, takes the rows that the app records for its saved pictures, and keeps the pictures written through it in the Pictures folder. The test host registers it. */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private final List<ContentValues> recorded = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private static void collect(File folder, List<File> images) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, images);
            } else if (mimeType(file).startsWith("image/")) {
                images.add(file);
            }
        }
    }

    private static String mimeType(File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName().toLowerCase()));
        return type == null ? "" : type;
    }

    /** Answers the columns asked for; a "mime_type!=?" selection leaves out that type. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> images = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), images);
        images.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < images.size(); i++) {
            File image = images.get(i);
            if (selection != null && selection.startsWith(MediaStore.Images.Media.MIME_TYPE + "!=") && mimeType(image).equals(selectionArgs[0])) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case MediaStore.Images.Media.DATA: row[c] = image.getAbsolutePath(); break;
                    case MediaStore.Images.Media.MIME_TYPE: row[c] = mimeType(image); break;
                    case MediaStore.Images.Media.DATE_ADDED: row[c] = image.lastModified() / 1000; break;
                    default: row[c] = i + 1;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        recorded.add(values);
        return ContentUris.withAppendedId(uri, recorded.size());
    }

    /** A picture written to a row goes to the Pictures folder, named after the row. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        return ParcelFileDescriptor.open(new File(folder, uri.getLastPathSegment() + ".jpg"), ParcelFileDescriptor.parseMode(mode));
    }

    /** What the app recorded, for tests. */
    public List<ContentValues> recorded() {
        return recorded;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
