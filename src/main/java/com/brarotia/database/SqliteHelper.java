/*
 * Owns the local books.db with three tables: chapters, topics tagged with a book name and chapter
 * id, and interstitial image URLs. The chapter and topic writers insert row by row without
 * checking for duplicates. Only addDataForIntersititial clears its table first, doing so inside a
 * transaction. Each reader opens a cursor, maps every row to an object and closes it.
 */
package com.brarotia.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brarotia.objects.BookChapter;
import com.brarotia.objects.Interstitial;
import com.brarotia.objects.Topics;

import java.util.ArrayList;

public class SqliteHelper extends SQLiteOpenHelper {

    public SqliteHelper(Context context) {
        // onCreate runs only when the database file does not exist yet. Schema changes made there
        // reach existing installs only through a higher version and onUpgrade.
        super(context, "books.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chapters (book_id TEXT, chapter_id TEXT, chapter_name TEXT)");
        db.execSQL("CREATE TABLE topics (book_name TEXT, chapter_id TEXT, topic_name TEXT, topic_text TEXT)");
        db.execSQL("CREATE TABLE interstitial (imageurl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each chapter gets an empty topic list because topics live in their own table. A book id with
     * no rows gives an empty list.
     */
    public ArrayList<BookChapter> getchapterindexinfo(String bookId) {
        ArrayList<BookChapter> chapters = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT book_id, chapter_id, chapter_name FROM chapters WHERE book_id = ?", new String[]{bookId});
        while (cursor.moveToNext()) {
            chapters.add(new BookChapter(cursor.getString(0), cursor.getString(1), cursor.getString(2), new ArrayList<Topics>()));
        }
        cursor.close();
        return chapters;
    }

    /**
     * Each row is its own statement with no enclosing transaction. Calling this twice with the
     * same chapters stores each one twice.
     */
    public void addChapterInfodb(ArrayList<BookChapter> chapters) {
        SQLiteDatabase db = getWritableDatabase();
        for (BookChapter chapter : chapters) {
            db.execSQL("INSERT INTO chapters VALUES (?, ?, ?)",
                    new Object[]{chapter.getBook_id(), chapter.getChapter_id(), chapter.getChapter_name()});
        }
    }

    /**
     * Rows are tagged with the passed bookName rather than a book id. Later lookups by book_name
     * must use that same name.
     */
    public void addTopicsInfodb(ArrayList<Topics> topics, String bookName) {
        SQLiteDatabase db = getWritableDatabase();
        for (Topics topic : topics) {
            db.execSQL("INSERT INTO topics VALUES (?, ?, ?, ?)",
                    new Object[]{bookName, topic.getChapter_id(), topic.getTopic_name(), topic.getTopic_text()});
        }
    }

    /** Replaces the stored interstitials with the given list. */
    public void addDataForIntersititial(ArrayList<Interstitial> interstitials) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and the inserts commit together at endTransaction. For example, three stored
        // rows replaced by a two-item list leave exactly two rows.
        db.beginTransaction();
        db.delete("interstitial", null, null);
        for (Interstitial interstitial : interstitials) {
            db.execSQL("INSERT INTO interstitial VALUES (?)", new Object[]{interstitial.getimageurl()});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public ArrayList<Interstitial> getinterstitialData() {
        ArrayList<Interstitial> interstitials = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT imageurl FROM interstitial", null);
        while (cursor.moveToNext()) {
            interstitials.add(new Interstitial(cursor.getString(0)));
        }
        cursor.close();
        return interstitials;
    }
}
