/*
 * Holds one chapter: the book it belongs to, its id, its name and its topics. The constructor
 * keeps the passed list itself, not a copy. SqliteHelper builds chapters with an empty list,
 * JsonParsingClass with parsed topics.
 */
package com.brarotia.objects;

import java.util.ArrayList;

public class BookChapter {
    private String book_id, chapter_id, chapter_name;
    private ArrayList<Topics> topicsArray_chapterbook;

    public BookChapter(String book_id, String chapter_id, String chapter_name, ArrayList<Topics> topicsArray_chapterbook) {
        this.book_id = book_id;
        this.chapter_id = chapter_id;
        this.chapter_name = chapter_name;
        this.topicsArray_chapterbook = topicsArray_chapterbook;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public ArrayList<Topics> getTopicsArray_chapterbook() {
        return topicsArray_chapterbook;
    }
}
