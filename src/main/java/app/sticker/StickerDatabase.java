package app.sticker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Holds two tables, sticker and Bg. TABLE names Bg, but every query here uses sticker.
 */
public class StickerDatabase extends SQLiteOpenHelper {
    public static final String COL_4 = "SMALL_THUMB";
    public static final String COL_5 = "BIG_THUMB";
    public static final String COL_6 = "ZIP";
    public static final String COL_7 = "CAT_NAME";
    /**
     * Column order is ID 0, SMALL_THUMB 1, BIG_THUMB 2, ZIP 3, CAT_NAME 4; getAllNotes reads by
     * these positions, so keep the order.
     */
    public static final String CREATE_TABLE = "CREATE TABLE sticker(ID INTEGER PRIMARY KEY AUTOINCREMENT,SMALL_THUMB TEXT,BIG_THUMB TEXT,ZIP TEXT,CAT_NAME TEXT)";
    public static final String DATABASE_NAME = "background.db";
    public static final String TABLE = "Bg";
    public final String Background;

    public StickerDatabase(Context context) {
        // Version 1. Raising it runs onUpgrade, which drops both tables and all their rows.
        super(context, DATABASE_NAME, (SQLiteDatabase.CursorFactory) null, 1);
        this.Background = "create table Bg(ID INTEGER PRIMARY KEY AUTOINCREMENT,SID TEXT,NAME TEXT)";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        db.execSQL(this.Background);
    }

    public void clearDatabaseStick() {
        // Removes every sticker row; Bg rows stay.
        getReadableDatabase().execSQL("DELETE FROM sticker ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Bg");
        db.execSQL("DROP TABLE IF EXISTS sticker");
        onCreate(db);
    }

    public void Insert(String smallThumb, String bigThumb, String zip, String catName) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_4, smallThumb);
        contentValues.put(COL_5, bigThumb);
        contentValues.put(COL_6, zip);
        contentValues.put(COL_7, catName);
        writableDatabase.insert("sticker", null, contentValues);
        writableDatabase.close();
    }

    public ArrayList<Category> getAllNotes(String catName) {
        ArrayList<Category> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // String.valueOf turns a null catName into the text "null", which matches only rows
        // holding that literal name.
        Cursor cursor = readableDatabase.rawQuery("SELECT * FROM sticker WHERE CAT_NAME = ?", new String[]{String.valueOf(catName)});
        // No matching rows gives an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                Category category = new Category();
                // Indexes follow CREATE_TABLE order; ID at 0 is not read.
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

    public Cursor getcount() {
        // The caller owns the returned cursor and must close it.
        return getWritableDatabase().rawQuery("select * from sticker", null);
    }
}
