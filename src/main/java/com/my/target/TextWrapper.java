/*
 * Breaks text into lines that each measure less than a width under a given Paint. wrapLines walks
 * the words and cuts any word at least as wide as the limit into parts with splitWord. It feeds
 * each word or part to addWordToLine, which closes the current line and starts a new one when the
 * added word would make the line reach the limit.
 */
package com.my.target;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TextWrapper {
    /**
     * Splits on single whitespace characters, so two spaces in a row give an empty word that is
     * still joined with spaces. The line still open after the loop is added at the end, and empty
     * text gives one empty line.
     */
    @NonNull
    static List<String> wrapLines(@NonNull String text, float maxWidth, @NonNull Paint paint) {
        ArrayList<String> resultLines = new ArrayList();
        ArrayList<String> currentLine = new ArrayList();
        for (String word : text.split("\\s")) {
            // A word exactly as wide as maxWidth goes to splitWord, whose <= check returns it
            // whole.
            if (paint.measureText(word) < maxWidth) {
                addWordToLine(maxWidth, paint, resultLines, currentLine, word);
            } else {
                for (String wordPart : splitWord(word, maxWidth, paint)) {
                    addWordToLine(maxWidth, paint, resultLines, currentLine, wordPart);
                }
            }
        }
        if (!currentLine.isEmpty()) {
            resultLines.add(TextUtils.join(" ", currentLine));
        }
        return resultLines;
    }

    /**
     * Grows a substring one character at a time; once it reaches maxWidth, the part up to the
     * previous character is kept and the next part starts at that character. With maxWidth 30 and
     * each character 10 wide, abcdefg becomes ab, cd, ef and g.
     */
    private static List<String> splitWord(@NonNull String text, float maxWidth, @NonNull Paint paint) {
        if (!TextUtils.isEmpty(text) && !(paint.measureText(text) <= maxWidth)) {
            ArrayList<String> wordParts = new ArrayList();
            int startIndex = 0;
            for (int index = 1; index <= text.length(); index++) {
                if (paint.measureText(text.substring(startIndex, index)) >= maxWidth) {
                    wordParts.add(text.substring(startIndex, index - 1));
                    startIndex = index - 1;
                }
                // Whatever remains is added when the end of the word is reached.
                if (index == text.length()) {
                    wordParts.add(text.substring(startIndex, index));
                }
            }
            return wordParts;
        }
        return Collections.singletonList(text);
    }

    /**
     * Appends the word and measures the line joined with spaces. If that reaches maxWidth, the
     * word is taken back, the line without it is emitted, and the word starts a new line. With
     * maxWidth 50 and every character and space 10 wide, ab cd ef gives ab, cd and ef, because ab
     * cd measures 50.
     */
    private static void addWordToLine(float maxWidth, @NonNull Paint paint, @NonNull ArrayList<String> resultLines, @NonNull ArrayList<String> currentLine, @NonNull String word) {
        currentLine.add(word);
        if (paint.measureText(TextUtils.join(" ", currentLine)) >= maxWidth) {
            currentLine.remove(currentLine.size() - 1);
            resultLines.add(TextUtils.join(" ", currentLine));
            currentLine.clear();
            currentLine.add(word);
        }
    }
}
