/*
 * Masks listed words in a text. The word list is loaded from a raw resource on the first call and
 * kept in the singleton; then each word is replaced with a run of '*' of the same length. filter
 * is synchronized, so two threads cannot load the list twice.
 */
package com.app.main.helper;

import android.content.Context;

import com.belnetor.chaoquan.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Replaces each word of res/raw/filter_words.txt (read once) with as many '*'.
 */
public class MessageFilter {
    private static final MessageFilter sInstance = new MessageFilter();
    private List<String> mWords;

    public static MessageFilter getInstance() {
        return sInstance;
    }

    public synchronized String filter(Context context, String text) {
        if (mWords == null) {
            // If reading throws, mWords stays null and the next call tries again.
            mWords = readWords(context);
        }
        for (String word : mWords) {
            // A 3-char word becomes three '\0' chars and then "***". Words apply in file order:
            // with "ab" listed before "abc", the text "abc" becomes "**c", and the longer word no
            // longer matches.
            text = text.replace(word, new String(new char[word.length()]).replace('\0', '*'));
        }
        return text;
    }

    private static List<String> readWords(Context context) {
        List<String> words = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.filter_words), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    words.add(line.trim());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return words;
    }
}
