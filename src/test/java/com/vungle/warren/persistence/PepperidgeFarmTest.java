/*
 * Round-trips Memorable notes through PepperidgeFarm. The test covers saving an array and a single
 * note, overwriting by id, finding by id with or without the class-name suffix, findAll skipping
 * missing ids, and delete returning false the second time.
 */
package com.vungle.warren.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PepperidgeFarmTest {

    public static class Note implements Memorable {
        private final String text;

        public Note(byte[] bytes) {
            text = new String(bytes, StandardCharsets.UTF_8);
        }

        public String getId() {
            // The id is the text before the first colon, so "a:changed" has id "a" and "a:" has id
            // "a" too. Text without a colon throws.
            return text.substring(0, text.indexOf(':'));
        }

        public byte[] toByteArray() {
            return text.getBytes(StandardCharsets.UTF_8);
        }
    }

    private static Note note(String text) {
        return new Note(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void savesFindsAndDeletesThroughTheFiles() {
        PepperidgeFarm farm = new PepperidgeFarm(RuntimeEnvironment.getApplication());
        assertTrue(farm.save(new Note[] {note("a:first"), note("b:second")}));
        // This note has the same id "a", so it replaces "a:first".
        assertTrue(farm.save(note("a:changed")));

        assertEquals("a:changed", new String(farm.find("a", Note.class).toByteArray(), StandardCharsets.UTF_8));
        // The lookup also accepts the id followed by "." and the class's simple name.
        assertEquals("b:second", new String(farm.find("b.Note", Note.class).toByteArray(), StandardCharsets.UTF_8));
        Note[] found = farm.findAll(new String[] {"a", "missing", "b"}, Note.class);
        // The missing id is left out rather than returned as null, so three ids give two notes, in
        // the order they were asked for.
        assertEquals(2, found.length);
        assertEquals("b", found[1].getId());

        assertTrue(farm.delete(note("a:")));
        assertNull(farm.find("a", Note.class));
        // The second delete of the same id finds nothing and returns false.
        assertFalse(farm.delete(note("a:")));
    }
}
