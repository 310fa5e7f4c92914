/*
 * Holds one topic's name and text, plus the chapter id that links it to its BookChapter.
 */
package com.brarotia.objects;

public class Topics {
    private String chapter_id, topic_name, topic_text;

    public Topics(String chapter_id, String topic_name, String topic_text) {
        this.chapter_id = chapter_id;
        this.topic_name = topic_name;
        this.topic_text = topic_text;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public String getTopic_text() {
        return topic_text;
    }
}
