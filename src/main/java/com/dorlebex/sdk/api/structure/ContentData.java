/*
 * Turns a column-format JSON array into one ContentItem per data row, all sharing a single
 * name-to-index map built from the header row.
 */
package com.dorlebex.sdk.api.structure;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The content a widget got from the server, in column format: the first row names the columns
 * and each further row is one item, e.g. [["id","name"],["7","Game"],["8","Video"]].
 */
public class ContentData {

    private final ArrayList<ContentItem> mContentDataItems = new ArrayList<>();

    public ContentData(JSONArray rows) throws JSONException {
        // Null, empty or header-only input leaves the list empty, so isHasContentToShow returns
        // false.
        if (rows != null && rows.length() > 1) {
            JSONArray names = rows.getJSONArray(0);
            HashMap<String, Integer> columns = new LinkedHashMap<>();
            for (int i = 0; i < names.length(); i++) {
                // A repeated column name keeps the index of its last occurrence.
                columns.put(names.getString(i), i);
            }
            for (int row = 1; row < rows.length(); row++) {
                mContentDataItems.add(new ContentItem(rows.getJSONArray(row), columns));
            }
        }
    }

    public boolean isHasContentToShow() {
        return !mContentDataItems.isEmpty();
    }

    public ArrayList<ContentItem> getContentDataItems() {
        return mContentDataItems;
    }
}
