/*
 * Opens the app's single SQLite database through the platform helper and creates its only table,
 * which stores articles; the public column constants let other classes read and write that table
 * by name.
 */
package kapital.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Kapital1DB";
    /**
     * Raising this number makes the helper call onUpgrade on existing installs instead of
     * onCreate.
     */
    private static final int DATABASE_VERSION = 2;

    public static final String TABLE_NAME_ARTICLE = "ArticlesTable";
    public static final String FIELD_ARTICLE_ID = "_id";
    public static final String FIELD_ARTICLE_ID_ARTICLE = "id_article";
    public static final String FIELD_ARTICLE_TITLE = "title";
    public static final String FIELD_ARTICLE_CONTENT = "content";

    private final String LOG_TAG = "myLogs";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when no database file exists yet; _id is the local row key, while id_article
        // holds the server's article id and has no uniqueness constraint.
        db.execSQL("create table " + TABLE_NAME_ARTICLE + " ("
                + FIELD_ARTICLE_ID + " integer primary key autoincrement,"
                + FIELD_ARTICLE_ID_ARTICLE + " integer,"
                + FIELD_ARTICLE_TITLE+ " text,"
                + FIELD_ARTICLE_CONTENT + " text);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
