/*
 * Checks TopicIndex against Robolectric's SQLite. Chapters of two books are seeded, and the list
 * must show only the name from book 5, with the title taken from "bookname". setup() runs the
 * activity through resume, so the adapter is filled before the asserts.
 */
package com.brarotia.RiyadhusSaliheen_indo_free;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brarotia.database.SqliteHelper;
import com.brarotia.objects.BookChapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopicIndexTest {

    @Test
    public void listsStoredChapterNamesOfTheNamedBook() {
        // Both rows share chapter id 1, so only the book_id filter can exclude the book 7 row.
        new SqliteHelper(RuntimeEnvironment.getApplication()).addChapterInfodb(new ArrayList<>(List.of(
                new BookChapter("7", "1", "Other book", new ArrayList<>()), new BookChapter("5", "1", "Ikhlas", new ArrayList<>()))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicIndex.class)
                .putExtra("specifictopics", "5").putExtra("bookname", "Riyad us Saliheen Indo");
        TopicIndex topicIndex = Robolectric.buildActivity(TopicIndex.class, intent).setup().get();

        assertEquals("Riyad us Saliheen Indo", topicIndex.getTitle().toString());
        assertEquals(1, topicIndex.getListAdapter().getCount());
        assertEquals("Ikhlas", topicIndex.getListAdapter().getItem(0));
    }
}
