/*
 * Checks two failure paths of spesificbookjsonparsing, each of which must give an empty list
 * rather than throw. The first input is not JSON at all. The second is a chapter that has
 * chapter_id but lacks chapter_name and topics.
 */
package com.brarotia.internet;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParsingClassTest {

    @Test
    public void badJsonGivesEmptyList() {
        JsonParsingClass parser = new JsonParsingClass();
        assertTrue(parser.spesificbookjsonparsing("<html>Not found</html>").isEmpty());
        assertTrue(parser.spesificbookjsonparsing("[{\"book_id\":\"5\",\"chapter_id\":\"1\"}]").isEmpty());
    }
}
