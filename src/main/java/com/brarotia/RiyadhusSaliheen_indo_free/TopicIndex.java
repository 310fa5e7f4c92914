/*
 * Reads the chapter rows of one book through SqliteHelper.getchapterindexinfo and keeps only their
 * names, in the order the query returns them. It shows them as a plain text list.
 */
package com.brarotia.RiyadhusSaliheen_indo_free;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.brarotia.database.SqliteHelper;
import com.brarotia.objects.BookChapter;

import java.util.ArrayList;

/** Lists the stored chapter names of the book in the "specifictopics" extra, titled with "bookname". */
public class TopicIndex extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("bookname"));
        ArrayList<String> chapterNames = new ArrayList<>();
        // The "specifictopics" extra is matched against the book_id column, so it must hold the
        // book's id, not its name.
        for (BookChapter chapter : new SqliteHelper(this).getchapterindexinfo(getIntent().getStringExtra("specifictopics"))) {
            chapterNames.add(chapter.getChapter_name());
        }
        // simple_list_item_1 shows each name as one text row. A book with no stored chapters gives
        // an empty list.
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, chapterNames));
    }
}
