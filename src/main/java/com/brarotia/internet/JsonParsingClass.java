/*
 * Turns a JSON array of chapter objects into BookChapter objects, each holding its Topics. Every
 * chapter object needs book_id, chapter_id, chapter_name and a topics array. Parsing is all or
 * nothing: any absent key or non-array input throws, and chapters built so far are dropped.
 */
package com.brarotia.internet;

import com.brarotia.objects.BookChapter;
import com.brarotia.objects.Topics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class JsonParsingClass {

    /** Parses the book data into chapters holding their topics; bad JSON gives an empty list. */
    public ArrayList<BookChapter> spesificbookjsonparsing(String json) {
        ArrayList<BookChapter> chapters = new ArrayList<>();
        try {
            JSONArray chapterArray = new JSONArray(json);
            for (int i = 0; i < chapterArray.length(); i++) {
                JSONObject chapter = chapterArray.getJSONObject(i);
                String chapterId = chapter.getString("chapter_id");
                JSONArray topicArray = chapter.getJSONArray("topics");
                ArrayList<Topics> topics = new ArrayList<>();
                for (int j = 0; j < topicArray.length(); j++) {
                    JSONObject topic = topicArray.getJSONObject(j);
                    // Topic objects carry no id of their own; each one takes the enclosing
                    // chapter's id to link it back.
                    topics.add(new Topics(chapterId, topic.getString("topic_name"), topic.getString("topic_text")));
                }
                chapters.add(new BookChapter(chapter.getString("book_id"), chapterId, chapter.getString("chapter_name"), topics));
            }
        } catch (JSONException e) {
            // For example, an HTML 404 page, or a chapter that has chapter_id but no "topics",
            // both end here.
            return new ArrayList<>();
        }
        return chapters;
    }
}
