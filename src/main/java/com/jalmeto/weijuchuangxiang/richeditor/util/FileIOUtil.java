package com.jalmeto.weijuchuangxiang.richeditor.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileIOUtil {

    /**
     * Chunk size for each read; it also sizes the copy buffer in readFile2BytesByStream.
     */
    private static int sBufferSize = 8192;

    /**
     * Return the bytes of file.
     *
     * @param filePath The path of file.
     * @return the bytes of file
     */
    public static byte[] readFile2BytesByStream(final String filePath) {
        return readFile2BytesByStream(getFileByPath(filePath));
    }

    /**
     * Return the bytes of file.
     *
     * @param file The file.
     * @return the bytes of file
     */
    public static byte[] readFile2BytesByStream(final File file) {
        // Returns null when the file is null or missing, or when a read fails. An existing empty
        // file yields an empty array.
        byte[] bytes = null;
        if (isFileExists(file)) {
            FileInputStream fis = null;
            ByteArrayOutputStream os = null;
            try {
                fis = new FileInputStream(file);
                os = new ByteArrayOutputStream();
                byte[] b = new byte[sBufferSize];
                int len;
                while ((len = fis.read(b, 0, sBufferSize)) != -1) {
                    os.write(b, 0, len);
                }
                bytes = os.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed even after a failed read; closeIO skips whichever one is
                // still null.
                closeIO(fis, os);
            }
        }
        return bytes;
    }
    /**
     * Close the IO.
     *
     * @param closeables The closeables.
     */
    public static void closeIO(final Closeable... closeables) {
        // A null array and null entries are ignored. A failing close is logged and the remaining
        // ones are still closed.
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Return the file by path.
     *
     * @param filePath The path of file.
     * @return the file
     */
    public static File getFileByPath(final String filePath) {
        // A null, empty or all-whitespace path gives null, which the read methods then treat as a
        // missing file.
        return isSpace(filePath) ? null : new File(filePath);
    }
    /**
     * Return whether the string is null or white space.
     *
     * @param s The string.
     * @return {@code true}: yes<br>{@code false}: no
     */
    private static boolean isSpace(final String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    /**
     * Return whether the file exists.
     *
     * @param file The file.
     * @return {@code true}: yes<br>{@code false}: no
     */
    private static boolean isFileExists(final File file) {
        return file != null && file.exists();
    }
}
