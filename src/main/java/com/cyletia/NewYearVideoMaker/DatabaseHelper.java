/*
 * A single SQLite database that caches content lists (greeting URLs, frame, wallpaper and
 * mask-based image entries) grouped by category, with stored version numbers for each category and
 * for sticker and festival groups. Reading or writing helpers open the file lazily through
 * getReadableDatabase or getWritableDatabase, which runs onCreate the first time to build all ten
 * tables. The usual flow is to compare a stored version (checkVersion, checkVersionSticker,
 * checkFestivalVersion) with a newer one, delete a category's rows, insert the fresh rows and then
 * update or insert the version row. Query methods hand back open Cursors or lists, and the caller
 * reads them.
 */
package com.cyletia.NewYearVideoMaker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Every table and column name is a static field of this class, so the CREATE strings and the
 * queries below always use the same identifiers.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper; when an existing file has a lower stored version, the framework
     * calls onUpgrade for it instead of onCreate.
     */
    public static final int DATABASE_VERSION = 4;

    /**
     * Only used by the constructor, which deletes a database file of this name; the open database
     * itself is DATABASE_NAME2.
     */
    public static final String DATABASE_NAME = "wqfdf";
    public static final String DATABASE_NAME2 = "Photogram";
    public static final String TABLE_Categories = "Categories";
    public static final String TABLE_Categories_Stickers = "Categories_Stickers";
    public static final String KEY_TAG_ID = "tag_id";
    public static final String CATEGORY = "category";
    public static final String VERSION = "version";
    public static final String NAME = "name";
    public static final String JSON = "json";
    public static final String PIC = "pic";

    /**
     * These names are not final, but the CREATE statements built from them are computed once when
     * the class loads, so reassigning a name later changes the queries and not the schema.
     */
    public static String FRAME_Table = "Frame";
    public static String WALLPAPER_Table = "wALLpAPER";
    public static String Greeting_Table = "Greetings";
    public static String PIP_Table = "Pip";
    public static String URL = "URL";
    public static String URL2 = "URL2";
    public static String THUMB = "thumb";
    public static String MASK = "mask";
    public static String IMAGE = "image";
    public static String FESTIVAL = "festival";


    /**
     * category is the primary key, so a second insert for the same category fails and insert
     * returns -1; change an existing version through update instead.
     */
    public static final String ROOT_TABLE = "CREATE TABLE " + TABLE_Categories + "("
            + CATEGORY + " TEXT PRIMARY KEY,"
            + VERSION + " INTEGER ,"
            + NAME + " TEXT,"
            + JSON + " TEXT ,"
            + PIC + " INTEGER "
            + ")";

    /**
     * The primary key here is version, not category, so one category may hold several rows, but
     * two rows can never share the same version text.
     */
    public static final String ROOT_TABLE_STICKERS = "CREATE TABLE " + TABLE_Categories_Stickers + "("
            + CATEGORY + " TEXT ,"
            + VERSION + " TEXT  PRIMARY KEY" + ")";


    /**
     * url is the primary key, so the same URL cannot be stored under two categories.
     */
    public static final String Greeting_Query = "CREATE TABLE " + Greeting_Table + "("
            + CATEGORY + " TEXT,"
            + URL + " TEXT PRIMARY KEY"
            + ")";
    public static final String TABLE_special1 = "Special1";
    /**
     * No primary key, so repeated inserts for one festival or category add duplicate rows;
     * rowExistOrNot counts them.
     */
    public static final String SPECIAL_TABLE1 = "CREATE TABLE " + "Special1" + "("
            + FESTIVAL + " TEXT,"
            + VERSION + " INTEGER,"
            + "category TEXT"
            + ")";


    public static final String TABLE_special2 = "Special2";
    /**
     * Like Special1, this table has no key, and rows are removed per category by
     * deleteRowInSpecialTable2.
     */
    public static final String SPECIAL_TABLE2 = "CREATE TABLE " + "Special2" + "("
            + URL + " TEXT,"
            + VERSION + " INTEGER,"
            + "category TEXT"
            + ")";




    /**
     * thumb is the primary key, so each thumbnail appears once across all categories.
     */
    public static final String PIP_Query = " CREATE TABLE " + PIP_Table + "("
            + CATEGORY + " TEXT,"
            + THUMB + " TEXT  PRIMARY KEY ,"

            + MASK + " TEXT ,"
            + IMAGE + " TEXT" + ")";


    public static final String TABLE_special_Frames = "Specialframes";
    /**
     * Holds pairs of URLs with a version; it is cleared in full by deleteRowInSpecialTableFrame
     * rather than per category.
     */
    public static final String SPECIAL_TABLE_Frames = "CREATE TABLE " + "Specialframes" + "("
            + URL + " TEXT,"
            + VERSION + " INTEGER,"
            + URL2 + " TEXT"
            + ")";



    /**
     * thumb is the primary key, so inserting a thumbnail that is already stored fails even under
     * another category.
     */
    public static final String FRAME_Query = " CREATE TABLE " + FRAME_Table + "("
            + CATEGORY + " TEXT,"
            + THUMB + " TEXT PRIMARY KEY,"
            + IMAGE + " TEXT"
            + ")";


    public static final String TABLE_special_WalPapers= "SpecialWallpaper";
    /**
     * Has no category column; the whole table is read by getSpecialDaysDataInTableWallPaper and
     * cleared by deleteRowInSpecialTableWallPaper.
     */
    public static final String SPECIAL_TABLE_WallPaper = "CREATE TABLE " + "SpecialWallpaper" + "("
            + THUMB + " TEXT,"
            + VERSION + " INTEGER,"
            + IMAGE + " TEXT"
            + ")";

    /**
     * Same shape as the frame table; thumb as primary key again rejects repeated thumbnails.
     */
    public static final String wALLpAPER_Query = " CREATE TABLE " + WALLPAPER_Table + "("
            + CATEGORY + " TEXT,"
            + THUMB + " TEXT PRIMARY KEY,"
            + IMAGE + " TEXT"
            + ")";

    /**
     * The super call does not open the file; it is opened on the first getReadableDatabase or
     * getWritableDatabase. Every construction tries to delete the DATABASE_NAME file, and
     * deleteDatabase returns false when that file does not exist.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME2, null, DATABASE_VERSION);
    boolean deleted= context.deleteDatabase(DATABASE_NAME);

        System.out.println("qqqqqqqqqqqqqq      33333333333333       "+deleted);
    }

    /**
     * Runs once, when DATABASE_NAME2 does not yet exist. No table refers to another, so the order
     * of these statements does not matter, but a table missing here will not exist on a fresh
     * install.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("qqqqqqqqqqqqqq      11111111111111111111");
        db.execSQL(Greeting_Query);
        db.execSQL(ROOT_TABLE);
        db.execSQL(PIP_Query);
        db.execSQL(FRAME_Query);
        db.execSQL(wALLpAPER_Query);
        db.execSQL(ROOT_TABLE_STICKERS);


        db.execSQL(SPECIAL_TABLE1);
        db.execSQL(SPECIAL_TABLE2);
        db.execSQL(SPECIAL_TABLE_Frames);
        db.execSQL(SPECIAL_TABLE_WallPaper);
    }

    /**
     * Called when an existing file carries a lower version than DATABASE_VERSION; with an empty
     * body, the stored tables and rows stay as they were, and the file is then marked with the new
     * version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns a Cursor over every Categories row; calling getCount runs the query at once. The
     * caller owns the Cursor and must close it.
     */
    public Cursor getUrls() {

        ArrayList<String> arrs = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_Categories;


        System.out.println("dfdfddfdf      111111111 ");
        SQLiteDatabase db = this.getReadableDatabase();
        System.out.println("dfdfddfdf      2222222222222 ");
        Cursor c = db.rawQuery(selectQuery, null);

        System.out.println("dfdfddfdf       " + c.getCount());
        return c;
    }

    /**
     * Returns the frame rows whose category equals the argument, or an empty Cursor when none
     * match.
     */
    public Cursor getUrlsFromFrame(String category) {

        ArrayList<String> arrs = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + FRAME_Table + " WHERE category = ?";


        System.out.println("dfdfddfdf      111111111 ");
        SQLiteDatabase db = this.getReadableDatabase();
        System.out.println("dfdfddfdf      2222222222222 ");
        // String.valueOf turns a null category into the text "null", so null matches only rows
        // whose category is that literal text, never SQL NULL.
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(category)});
        return c;
    }

    /**
     * Same pattern as getUrlsFromFrame, over the wallpaper table.
     */
    public Cursor getUrlsFromWallPaper(String category) {


        String selectQuery = "SELECT * FROM " + WALLPAPER_Table + " WHERE category = ?";


        System.out.println("dfdfddfdf      111111111 ");
        SQLiteDatabase db = this.getReadableDatabase();
        System.out.println("dfdfddfdf      2222222222222 ");
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(category)});
        return c;
    }

    /**
     * Rows from this table also carry the mask column alongside thumb and image.
     */
    public Cursor getUrlsFromPip(String category) {

        ArrayList<String> arrs = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + PIP_Table + " WHERE category = ?";


        System.out.println("dfdfddfdf      111111111 ");
        SQLiteDatabase db = this.getReadableDatabase();
        System.out.println("dfdfddfdf      2222222222222 ");
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(category)});
        return c;
    }

    /**
     * Returns the URL of each greeting row in the category, in cursor order, or null (not an empty
     * list) when none match, so callers must check for null.
     */
    public ArrayList<String> getUrls(String category) {

        ArrayList<String> arrs = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + Greeting_Table + " WHERE category = ?";


        System.out.println("dfdfddfdf      111111111 ");
        SQLiteDatabase db = this.getReadableDatabase();
        System.out.println("dfdfddfdf      2222222222222 ");
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(category)});

        System.out.println("dfdfddfdf       " + c.getCount());
        if (c.getCount() == 0) {
            return null;
        }

        // The zero-count return above guarantees at least one row, so moving to the first row and
        // using do-while reads that row before advancing. For three rows, the loop body runs three
        // times and moveToNext then returns false.
        c.moveToFirst();
        do {
            String path = c.getString(c.getColumnIndex(URL));
            arrs.add(path);
        } while (c.moveToNext());

        return arrs;
    }


    /**
     * SQLiteDatabase.insert reports failure as -1 instead of throwing, for example on a duplicate
     * category; the boolean simply mirrors that.
     */
    public boolean insertData(String catgeory, int version, String name, String json, int pic) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(CATEGORY, catgeory);
        contentValues.put(VERSION, version);
        contentValues.put(NAME, name);
        contentValues.put(JSON, json);
        contentValues.put(PIC, pic);
        long result = db.insert(TABLE_Categories, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }
    /**
     * The version is stored as text so that checkVersionSticker can split it on underscores. An
     * existing version value makes the insert fail because of the primary key.
     */
    public boolean insertsTICKERData(String catgeory, String version) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(CATEGORY, catgeory);
        contentValues.put(VERSION, version);
        long result = db.insert(TABLE_Categories_Stickers, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Returns false when the thumbnail is already stored, because thumb is the frame table's
     * primary key.
     */
    public boolean insertFrameData(String category, String thumb, String image) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CATEGORY, category);
        contentValues.put(THUMB, thumb);
        contentValues.put(IMAGE, image);

        long result = db.insert(FRAME_Table, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Mask is stored as given, and the row is rejected when thumb already exists.
     */
    public boolean insertDataIntoPip(String category, String thumb, String image, String mask) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CATEGORY, category);
        contentValues.put(THUMB, thumb);
        contentValues.put(MASK, mask);
        contentValues.put(IMAGE, image);

        long result = db.insert(PIP_Table, null, contentValues);
System.out.println("sssss           dfgdgfdgdfsgdfgdfgdffdgdf");
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Same rules as insertFrameData, applied to the wallpaper table.
     */
    public boolean insertWallPaperData(String category, String thumb, String image) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CATEGORY, category);
        contentValues.put(THUMB, thumb);
        contentValues.put(IMAGE, image);
        long result = db.insert(WALLPAPER_Table, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Fails and returns false when the URL is already stored under any category.
     */
    public boolean insertDataIntoGreeting_Table(String category, String url) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CATEGORY, category);
        contentValues.put(URL, url);
        long result = db.insert(Greeting_Table, null, contentValues);
            return result != -1;
    }

    /**
     * Always adds a new row, since Special1 has no key, so calling it twice for one category
     * leaves two rows.
     */
    public boolean insertSpecialDaysData1(String festival, int version,String category) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(FESTIVAL, festival);
        contentValues.put(VERSION, version);
        contentValues.put(CATEGORY, category);

        long result = db.insert(TABLE_special1, null, contentValues);
        System.out.println("sssss           dfgdgfdgdfsgdfgdfgdffdgdf");
        return result != -1;
    }

    /**
     * Writes only category and version, leaving name, json and pic NULL; it fails if the category
     * already has a row.
     */
    public boolean insertRowIntoCategories(String category, Integer version){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CATEGORY, category);
        contentValues.put(VERSION,version);
        long result = db.insert(TABLE_Categories, null, contentValues);
        return result != -1;
    }

    /**
     * Returns the raw result of insert: the new row id, or -1 on failure.
     */
    public long insertDataIntoSpecialTable2(String url, int version,String category) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(URL, url);
        contentValues.put(VERSION, version);
        contentValues.put(CATEGORY, category);

        long result = db.insert(TABLE_special2, null, contentValues);
        return result;
    }

    /**
     * Because Specialframes has no key, repeated calls add duplicate rows until
     * deleteRowInSpecialTableFrame clears them.
     */
    public boolean insertDataIntoSpecialTableFrame(String url, int version, String url2) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(URL, url);
        contentValues.put(VERSION, version);
        contentValues.put(URL2, url2);

        long result = db.insert(TABLE_special_Frames, null, contentValues);
        System.out.println("bvjkfbjkfv    insert            frame    "+result);
        return result != -1;
    }

    /**
     * The version comes first in this argument list, unlike the other insert helpers.
     */
    public boolean insertDataIntoSpecialTableWallPaper(int version,String thumb,String image) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(THUMB, thumb);
        contentValues.put(IMAGE, image);
        contentValues.put(VERSION, version);

        long result = db.insert(TABLE_special_WalPapers, null, contentValues);
        System.out.println("bvjkfbjkfv    insert            frame    "+result);
        return result != -1;
    }

    /**
     * Runs over every Special2 row and collects its URL column; it returns null when the table is
     * empty, using the same do-while pattern as getUrls.
     */
    public ArrayList<String> getSpecialDaysDataInTable2(String category) {

        ArrayList<String> arrs = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_special2 ;


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        System.out.println("bvjkfbjkfv      count greeting    " + c.getCount());
        if (c.getCount() == 0) {
            return null;
        }
        c.moveToFirst();
        do {
            String path = c.getString(c.getColumnIndex(URL));
            arrs.add(path);
        } while (c.moveToNext());

        return arrs;
    }

    /**
     * Returns a Cursor over every Specialframes row, whatever its version; the caller closes it.
     */
    public Cursor getSpecialDaysDataInTableFrame() {

        ArrayList<String> arrs = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_special_Frames ;


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        System.out.println("bvjkfbjkfv     frame special     count     " + c.getCount());

        return c;
    }

    /**
     * Returns a Cursor over every SpecialWallpaper row; the caller closes it.
     */
    public Cursor getSpecialDaysDataInTableWallPaper() {

        ArrayList<String> arrs = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_special_WalPapers ;


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        System.out.println("bvjkfbjkfv     frame special     count     " + c.getCount());

        return c;
    }

    /**
     * Returns the Special1 rows for the category; the result may contain duplicates, since that
     * table has no key.
     */
    public Cursor getSpecialDaysData(String category) {

        String selectQuery = "SELECT * FROM " + "Special1" + " WHERE category = ?";


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(category)});

        return c;
    }

    /**
     * Returns the stored version for the category, or -1 when no Categories row exists. At most
     * one row can match because category is the key; after insertData("x", 3, ...),
     * checkVersion("x") gives 3.
     */
    public int checkVersion(String curr_greeting) {
        System.out.println("dfdfddfdf       ");
        String selectQuery = "SELECT " + VERSION + " FROM " + TABLE_Categories + " WHERE category = ?";
        System.out.println("dfdfddfdf      111111111 ");
        SQLiteDatabase db = this.getReadableDatabase();
        System.out.println("dfdfddfdf      2222222222222 ");
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(curr_greeting)});

        System.out.println("dfdfddfdf       fdfdf" + c.getCount());
        System.out.println("hhhhhhhhhhhh     3333333333    curr_greeting    " + curr_greeting + "      " + c);
        if (c.getCount() == 0) {
            System.out.println("hhhhhhhhhhhh         curr_greeting    " + curr_greeting + "      " + c);
            return -1;
        }
        c.moveToFirst();
        // Column 0 is the version, because the query selects only that column.
        System.out.println("hhhhhhhhhhhh    22222222     curr_greeting    " + curr_greeting + "      " + c.getInt(0));

        return c.getInt(0);
    }

    /**
     * Returns -1 when the category has no sticker row. Otherwise it parses the last
     * underscore-separated piece of the first row's version text: "pack_7" gives 7 and "12" gives
     * 12. Text such as "pack_x", or "a_b_", whose trailing empty piece split drops, throws
     * NumberFormatException.
     */
    public int checkVersionSticker(String curr_greeting) {
        System.out.println("dfdfddfdf       ");
        String selectQuery = "SELECT " + VERSION + " FROM " + TABLE_Categories_Stickers + " WHERE category = ?";
        System.out.println("dfdfddfdf      111111111 ");
        SQLiteDatabase db = this.getReadableDatabase();
        System.out.println("dfdfddfdf      2222222222222 ");
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(curr_greeting)});

        System.out.println("dfdfddfdf       fdfdf" + c.getCount());
        if (c.getCount() == 0) {

            return -1;
        }
        c.moveToFirst();
        String apple = c.getString(0);

        String[] separated = apple.split("_"); //split the string.
        System.out.println("fdfvbjdfjdjf            " + Integer.parseInt(separated[separated.length - 1]));
        return Integer.parseInt(separated[separated.length - 1]);
    }

    /**
     * Looks up by exact version text rather than by category, returning 1 if any sticker row holds
     * it and 0 otherwise.
     */
    public int checkVersionSticker2(String curr_greeting) {
        System.out.println("dfdfddfdf       ");
        String selectQuery = "SELECT " + " * " + " FROM " + TABLE_Categories_Stickers + " WHERE version = ?";
        System.out.println("dfdfddfdf      111111111 ");
        SQLiteDatabase db = this.getReadableDatabase();
        System.out.println("dfdfddfdf      2222222222222 ");
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(curr_greeting)});

        System.out.println("dfdfddfdf       fdfdf" + c.getCount());
        if (c.getCount() == 0) {

            return 0;
        } else
            return 1;

    }
    /**
     * Reads the version of the first Special1 row in the category. With no such row, moveToFirst
     * fails and getInt throws, so call rowExistOrNot first and proceed only if it returns more
     * than 0.
     */
    public int checkFestivalVersion(String tableName) {
        String selectQuery = "SELECT " + VERSION + " FROM " + "Special1"+ " WHERE category = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(tableName)});
        c.moveToFirst();

        return c.getInt(c.getColumnIndex(VERSION));
    }
    /**
     * Removes every row but keeps the table, so later inserts work without recreating it.
     */
    public void deleteRowInSpecialTableFrame() {
        String selectQuery = "DELETE FROM " + TABLE_special_Frames ;


        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(selectQuery);
        System.out.println("bvjkfbjkfv    deleted            frame    ");

    }

    /**
     * Clears all SpecialWallpaper rows; the table itself stays.
     */
    public void deleteRowInSpecialTableWallPaper() {
        String selectQuery = "DELETE FROM " + TABLE_special_WalPapers ;

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(selectQuery);
        System.out.println("bvjkfbjkfv    deleted            frame    ");

    }

    /**
     * Returns the number of Special2 rows deleted for the category, which is 0 when none matched.
     */
    public int deleteRowInSpecialTable2(String category) {
        SQLiteDatabase db = this.getWritableDatabase();
        int i = db.delete(TABLE_special2, "category =?", new String[]{category});
        System.out.println("bvjkfbjkfv      deleet greeting    "+i);
        return i;
    }

    /**
     * The argument is matched against Special1's category column, and the result is the number of
     * rows removed.
     */
    public int deleteRow(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        int i = db.delete(TABLE_special1, "category =?", new String[]{tableName});
        return i;
    }

    /**
     * Returns the number of rows changed, which is 0 when the category has no row yet; in that
     * case a row has to be inserted instead.
     */
    public int update(String curr_greeting, int version) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.VERSION, version);
        int g = db.update(TABLE_Categories, values, "category=?", new String[]{curr_greeting});

        return g;
    }
    /**
     * Sets the version text on every sticker row of the category. Because version is the primary
     * key, two rows cannot end with the same value, and a value held by another row makes the
     * update fail.
     */
    public int updateSticker(String curr_greeting, String version) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.VERSION, version);
        int g = db.update(TABLE_Categories_Stickers, values, "category=?", new String[]{curr_greeting});

        return g;
    }

    /**
     * Removes every greeting URL in the category and returns the count removed. This frees those
     * URLs, so they can be inserted again.
     */
    public int deleteForGreeting(String category) {
        SQLiteDatabase db = this.getWritableDatabase();
        int i = db.delete(Greeting_Table, "category =?", new String[]{category});
        return i;
    }
    /**
     * Clears the category's rows from the Pip table, which lets the same thumbnails be inserted
     * again.
     */
    public int deleteForPip(String category) {
        SQLiteDatabase db = this.getWritableDatabase();
        int i = db.delete(PIP_Table, "category =?", new String[]{category});
        return i;
    }

    /**
     * Returns the number of frame rows deleted for the category.
     */
    public int deleteForFrame(String category) {
        SQLiteDatabase db = this.getWritableDatabase();
        int i = db.delete(FRAME_Table, "category =?", new String[]{category});
        return i;
    }

    /**
     * Returns the number of wallpaper rows deleted for the category.
     */
    public int deleteForWallPaper(String category) {
        SQLiteDatabase db = this.getWritableDatabase();
        int i = db.delete(WALLPAPER_Table, "category =?", new String[]{category});
        return i;
    }

    /**
     * Returns the number of Special1 rows for the category; 0 means checkFestivalVersion has no
     * row to read.
     */
    public int rowExistOrNot(String category) {
        String selectQuery = "SELECT * FROM " + "Special1" + " WHERE category = ?";


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(category)});

        return c.getCount();
    }
    /**
     * The argument is placed into the SQL as a table name, because ? placeholders bind only
     * values. It must name an existing table such as FRAME_Table, otherwise rawQuery throws.
     */
    public Cursor getSelectedData(String category) {
        String selectQuery = "SELECT " + " * " + " FROM " + category ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        return c;
    }

    /**
     * Checks sqlite_master on the database handle it is given rather than on this helper's own, so
     * it also works with the handle passed to onCreate or onUpgrade. It returns true when one or
     * more entries carry that table name.
     */
    public boolean isTableExists(String tableName, SQLiteDatabase mDatabase) {
        Cursor cursor = mDatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Like getSelectedData, the argument must be a table name; this returns that table's row
     * count, where 0 means it is empty.
     */
    public int checkDataExist(String category) {
        String selectQuery = "SELECT " +  " * " + " FROM " + category;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, null).getCount();

    }

    /**
     * Deletes from Categories, not from the sticker table, so checkVersion returns -1 for that
     * category afterwards.
     */
    public int deleteForStickerCategory(String category) {
        SQLiteDatabase db = this.getWritableDatabase();
        int i = db.delete(TABLE_Categories, "category =?", new String[]{category});
        return i;
    }
}
