/*
 * Checks that ContentData turns a JSON array into ContentItem objects, where the first row holds
 * the column names and each later row is one item. Cells are matched to fields by header name, so
 * the column order in the data does not matter. One test covers a fully filled row, a row with an
 * unknown type, a string boolean and null cells, and an array with a header but no items.
 */
package com.dorlebex.sdk.api.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.dorlebex.sdk.api.general.enums.ContentType;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentItemTest {

    @Test
    public void contentDataReadsItemsFromColumnFormat() throws Exception {
        // The header puts name before id, so "Game" must land in name and the package string in
        // id. isPromoted is the number 1 in one row and the string "false" in the other, and both
        // are read as booleans.
        ContentData data = new ContentData(new JSONArray("[[\"name\",\"id\",\"contentType\",\"isPromoted\",\"paliteBgColor\",\"data\"],"
                + "[\"Game\",\"com.example.game\",\"PROMOTED_PLAY_APPLICATION\",1,\"#FF0000\",\"market://details?id=com.example.game\"],"
                + "[\"Clip\",\"v1\",\"NO_SUCH_TYPE\",\"false\",null,null]]"));

        assertTrue(data.isHasContentToShow());
        ContentItem game = data.getContentDataItems().get(0);
        assertEquals("com.example.game", game.getId());
        assertEquals("Game", game.getName());
        assertEquals(ContentType.PROMOTED_PLAY_APPLICATION, game.getContentType());
        assertTrue(game.isPromoted());
        assertEquals(Color.RED, game.getPaliteBgColor());
        assertEquals("market://details?id=com.example.game", game.getData());
        // There is no thumb column, so the thumb is left null.
        assertNull(game.getThumb());

        ContentItem clip = data.getContentDataItems().get(1);
        // An unknown content type name gives a null type rather than failing the whole parse.
        assertNull(clip.getContentType());
        assertFalse(clip.isPromoted());
        // A null colour cell falls back to white, while "#FF0000" in the first row parses to
        // Color.RED.
        assertEquals(Color.WHITE, clip.getPaliteBgColor());
        assertNull(clip.getData());

        // A header row with no item rows leaves nothing to show.
        assertFalse(new ContentData(new JSONArray("[[\"id\"]]")).isHasContentToShow());
    }
}
