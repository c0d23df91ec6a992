/*
 * Opens background.db at version 1 and creates two tables in it, sticker and Bg. insert adds one
 * sticker row, getAllNotes reads the rows for one CAT_NAME into Category objects, getAllStickers
 * hands back a cursor over every row, and clearDatabaseStick empties sticker. Only sticker is read
 * or written by these methods, while Bg is just created and dropped.
 */
package app.sticker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class StickerDatabase extends SQLiteOpenHelper {
    public static final String COL_SMALL_THUMB = "SMALL_THUMB";
    public static final String COL_BIG_THUMB = "BIG_THUMB";
    public static final String COL_ZIP = "ZIP";
    public static final String COL_CAT_NAME = "CAT_NAME";
    /**
     * getAllNotes reads columns 1 to 4 by position, so the column order here, with ID first, must
     * not change unless those indexes change too.
     */
    public static final String CREATE_TABLE = "CREATE TABLE sticker(ID INTEGER PRIMARY KEY AUTOINCREMENT,SMALL_THUMB TEXT,BIG_THUMB TEXT,ZIP TEXT,CAT_NAME TEXT)";
    public static final String DATABASE_NAME = "background.db";
    public static final String TABLE = "Bg";
    public final String createBgTable;

    public StickerDatabase(Context context) {
        // Raising this version makes onUpgrade drop and rebuild both tables, which removes every
        // stored row.
        super(context, DATABASE_NAME, null, 1);
        this.createBgTable = "create table Bg(ID INTEGER PRIMARY KEY AUTOINCREMENT,SID TEXT,NAME TEXT)";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        db.execSQL(this.createBgTable);
    }

    public void clearDatabaseStick() {
        getReadableDatabase().execSQL("DELETE FROM sticker ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Bg");
        db.execSQL("DROP TABLE IF EXISTS sticker");
        onCreate(db);
    }

    public void insert(String smallThumb, String bigThumb, String zip, String catName) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_SMALL_THUMB, smallThumb);
        contentValues.put(COL_BIG_THUMB, bigThumb);
        contentValues.put(COL_ZIP, zip);
        contentValues.put(COL_CAT_NAME, catName);
        writableDatabase.insert("sticker", null, contentValues);
        writableDatabase.close();
    }

    public ArrayList<Category> getAllNotes(String catName) {
        ArrayList<Category> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // String.valueOf turns a null catName into the text null, so the query then matches only
        // rows whose CAT_NAME is that text.
        Cursor cursor = readableDatabase.rawQuery("SELECT * FROM sticker WHERE CAT_NAME = ?", new String[]{String.valueOf(catName)});
        if (cursor.moveToFirst()) {
            do {
                Category category = new Category();
                // Index 0 is ID and is not copied.
                category.setCategory_small_thumb(cursor.getString(1));
                category.setCategory_big_thumb(cursor.getString(2));
                category.setCategory_zip_url(cursor.getString(3));
                category.setCategory_name(cursor.getString(4));
                arrayList.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();
        readableDatabase.close();
        return arrayList;
    }

    public Cursor getAllStickers() {
        // The open cursor is handed to the caller, who must close it, because it is not closed
        // here.
        return getWritableDatabase().rawQuery("select * from sticker", null);
    }
}
