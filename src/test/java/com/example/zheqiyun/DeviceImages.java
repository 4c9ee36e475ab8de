/*
 * Serves MediaStore queries in Robolectric tests from two static lists of saved pictures and
 * videos. add and addVideo write small files into the app's files directory and record each at the
 * front of its list, so queries list newest first. The provider is registered under MediaStore's
 * authority on the first save after start or after clear(). Images are valid PNGs built in memory
 * with optional tEXt chunks. The lists are static and shared across tests, so clear() is needed
 * between them; it empties the lists but leaves the files on disk.
 */
package com.example.zheqiyun;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The device's gallery: pictures and videos saved on the device and listed by MediaStore, newest
 * first.
 */
public class DeviceImages extends ContentProvider {
    /**
     * Rows of {display name, absolute path}, newest at index 0; query() copies them into its
     * cursor in this order.
     */
    private static final List<String[]> images = new ArrayList<>();
    private static final List<String[]> videos = new ArrayList<>();

    /** Saves a one-pixel PNG that carries the given tEXt keyword/text pairs, and lists it. */
    public static String add(String name, String... text) throws IOException {
        // Text arguments pair up as keyword then text, and an odd last argument is dropped:
        // add("a.png", "k", "v", "x") writes one tEXt chunk "k\0v".
        return save(images, name, png(text));
    }

    /** Saves a short video file on the device, and lists it among the videos. */
    public static String addVideo(String name) throws IOException {
        // Only a few fixed header bytes are written; the file is listed by name and path in the
        // same way as the images.
        return save(videos, name, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
    }

    private static String save(List<String[]> listed, String name, byte[] content) throws IOException {
        // Registration happens only when both lists are empty, which means on the first save since
        // start or since clear(); later saves just add rows that the registered instance reads
        // from the same static lists.
        if (images.isEmpty() && videos.isEmpty()) Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        // Inserting at index 0 keeps newest-first order; saving the same name twice overwrites the
        // file but leaves two rows.
        listed.add(0, new String[]{name, file.getAbsolutePath()});
        return file.getAbsolutePath();
    }

    public static void clear() {
        images.clear();
        videos.clear();
    }

    /**
     * Writes the signature, an IHDR for a one-pixel image, one tEXt chunk per keyword/text pair, a
     * single IDAT and IEND, in the order PNG requires.
     */
    private static byte[] png(String... text) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0});
        for (int i = 0; i + 1 < text.length; i += 2) {
            chunk(png, "tEXt", (text[i] + "\0" + text[i + 1]).getBytes(StandardCharsets.UTF_8));
        }
        // IDAT holds the zlib stream that Deflater produces by default; finish() is needed before
        // deflate(), or it would return no bytes.
        Deflater deflater = new Deflater();
        deflater.setInput(new byte[]{0, (byte) 200, 60, 60});
        deflater.finish();
        byte[] pixels = new byte[64];
        // deflate() returns how many of the 64 buffer bytes it filled, and copyOf trims the chunk
        // data to exactly that length.
        chunk(png, "IDAT", java.util.Arrays.copyOf(pixels, deflater.deflate(pixels)));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        // The length counts only the data, written big-endian, and not the type or the CRC.
        png.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        png.write(typeBytes);
        png.write(data);
        // PNG's CRC covers the type and the data but not the length; readers that check it reject
        // a chunk whose CRC does not match.
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        long value = crc.getValue();
        png.write(new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA});
        // Projection, selection and sort order are ignored; a uri with a path segment exactly
        // equal to "video" gets the video rows, and any other uri gets the images.
        for (String[] image : uri.getPathSegments().contains("video") ? videos : images) cursor.addRow(image);
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
