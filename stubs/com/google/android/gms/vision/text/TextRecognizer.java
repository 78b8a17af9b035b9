package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play services text recognizer. It hands each frame's luminance image to the
 * tesseract command (Debian's tesseract-ocr), whose automatic page segmentation finds the separate
 * regions of text, and turns the words it reads into one TextBlock per region, made of its lines.
 */
public class TextRecognizer extends Detector<TextBlock> {

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }

    /** Whether the recognizer can work: only when the tesseract command runs. */
    public boolean isOperational() {
        try {
            Process process = new ProcessBuilder("tesseract", "--version").redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            return process.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        try {
            List<String[]> words = readWords(frame);
            // Words by block, then by line, in reading order.
            Map<String, Map<String, List<String[]>>> byBlock = new LinkedHashMap<>();
            for (String[] word : words) {
                byBlock.computeIfAbsent(word[2], k -> new LinkedHashMap<>())
                        .computeIfAbsent(word[3] + "." + word[4], k -> new ArrayList<>())
                        .add(word);
            }
            for (Map<String, List<String[]>> blockLines : byBlock.values()) {
                List<Text> lines = new ArrayList<>();
                Rect blockBox = null;
                StringBuilder blockText = new StringBuilder();
                for (List<String[]> lineWords : blockLines.values()) {
                    Rect lineBox = null;
                    StringBuilder lineText = new StringBuilder();
                    for (String[] word : lineWords) {
                        lineBox = union(lineBox, box(word));
                        lineText.append(lineText.length() == 0 ? "" : " ").append(word[11]);
                    }
                    lines.add(new Text(lineText.toString(), lineBox));
                    blockBox = union(blockBox, lineBox);
                    blockText.append(blockText.length() == 0 ? "" : "\n").append(lineText);
                }
                blocks.append(blocks.size(), new TextBlock(blockText.toString(), blockBox, lines));
            }
        } catch (IOException e) {
            Log.w("TextRecognizer", "tesseract could not read the frame", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return blocks;
    }

    /**
     * Runs tesseract on the frame as a binary PGM image, letting it split the frame into blocks, and
     * returns its word rows (level 5, with text): level, page, block, paragraph, line, word, left,
     * top, width, height, conf, text.
     */
    private static List<String[]> readWords(Frame frame) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder("tesseract", "stdin", "stdout", "--psm", "3", "tsv");
        builder.environment().put("OMP_THREAD_LIMIT", "1");
        builder.redirectError(ProcessBuilder.Redirect.DISCARD);
        Process process = builder.start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(("P5\n" + frame.getWidth() + " " + frame.getHeight() + "\n255\n").getBytes(StandardCharsets.US_ASCII));
            in.write(frame.getGrayscaleImageData(), 0, frame.getWidth() * frame.getHeight());
        }
        List<String[]> words = new ArrayList<>();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String row;
            while ((row = out.readLine()) != null) {
                String[] columns = row.split("\t", -1);
                if (columns.length == 12 && columns[0].equals("5") && !columns[11].trim().isEmpty()) {
                    words.add(columns);
                }
            }
        }
        process.waitFor();
        return words;
    }

    private static Rect box(String[] word) {
        int left = Integer.parseInt(word[6]);
        int top = Integer.parseInt(word[7]);
        return new Rect(left, top, left + Integer.parseInt(word[8]), top + Integer.parseInt(word[9]));
    }

    private static Rect union(Rect box, Rect other) {
        if (box == null) {
            return new Rect(other);
        }
        box.union(other);
        return box;
    }
}
