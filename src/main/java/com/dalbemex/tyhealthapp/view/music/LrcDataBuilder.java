package com.dalbemex.tyhealthapp.view.music;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an LRC lyrics file into rows sorted by time. A line "[01:02.50][02:10.00]text" gives two
 * rows with the same text, at 62500 ms and 130000 ms; tag lines such as "[ti:title]" and lines
 * without a time are left out.
 */
public class LrcDataBuilder {
    private static final Pattern TIME = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    /** The rows of the file; empty when it can't be read or holds no timed line. */
    public List<LrcRow> Buile(File file) {
        List<LrcRow> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                parseLine(line, rows);
            }
        } catch (IOException e) {
            return new ArrayList<>();
        }
        Collections.sort(rows);
        return rows;
    }

    private void parseLine(String line, List<LrcRow> rows) {
        Matcher matcher = TIME.matcher(line);
        List<Long> times = new ArrayList<>();
        int end = 0;
        while (matcher.find() && matcher.start() == end) {
            long minutes = Long.parseLong(matcher.group(1));
            long seconds = Long.parseLong(matcher.group(2));
            long millis = 0;
            String fraction = matcher.group(3);
            if (fraction != null) {
                millis = Long.parseLong(fraction);
                // "5" is half a second as "50" is; three digits are milliseconds.
                if (fraction.length() == 1) {
                    millis *= 100;
                } else if (fraction.length() == 2) {
                    millis *= 10;
                }
            }
            times.add((minutes * 60 + seconds) * 1000 + millis);
            end = matcher.end();
        }
        String content = line.substring(end).trim();
        for (long time : times) {
            rows.add(new LrcRow(time, content));
        }
    }
}
