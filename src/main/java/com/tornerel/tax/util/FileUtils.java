/*
 * File helpers built on java.io. resolveFile builds a File from an optional parent directory and a
 * name, optionally creating both the directory and the file. writeStringToFile uses resolveFile to
 * get its target and writes the string's bytes, while readFileToString reads a whole file back as
 * text. Failures are swallowed: the read returns null, the write does nothing, and ensureExists
 * returns false.
 */
package com.tornerel.tax.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public final class FileUtils {
    private static final String TAG = com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{});

    /**
     * 通过父路径+文件名创建文件，支持自动创建等
     *
     * @param folder   父路径
     * @param fileName 文件名
     * @param mkdirs   是否同时创建文件
     * @return 创建的文件
     */
    public static synchronized File resolveFile(File folder, String fileName, boolean mkdirs) {
        if (fileName == null) {
            return null;
        }
        File file = null;
        // The file goes inside folder when folder is already a directory, or when mkdirs is true
        // and creating it succeeds. A null folder makes the name relative to the working
        // directory. A folder that cannot be made leaves file null.
        if (folder != null && (folder.isDirectory() || mkdirs && folder.mkdirs())) {
            file = new File(folder, fileName);
        } else if (folder == null) {
            file = new File(fileName);
        }
        if (mkdirs) {
            // A null file makes ensureExists hit an exception, which it catches, returning false,
            // so resolveFile returns null.
            if (!ensureExists(file)) {
                return null;
            }
        }
        return file;
    }

    /**
     * 读取文件至String
     *
     * @param file 文件
     * @return 字符串
     */
    public static String readFileToString(File file) {
        FileInputStream in = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[1024];
        int read;
        try {
            in = new FileInputStream(file);

            // InputStreamReader uses the platform default charset, matching the str.getBytes()
            // call in writeStringToFile.
            reader = new BufferedReader(new InputStreamReader(in));
            while ((read = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, read);
            }
            return sb.toString();
        } catch (Exception | Error e) {

        } finally {
            try {
                in.close();
            } catch (Exception | Error e) {
            }
            try {
                reader.close();
            } catch (Exception | Error e) {
            }
        }
        return null;
    }

    public static void writeStringToFile(String str, File folder, String fileName, boolean append) {
        FileOutputStream writer = null;
        // A null str throws here, before the try block, so that exception reaches the caller.
        byte[] bytes = str.getBytes();
        try {
            File file = resolveFile(folder, fileName, true);
            // With append true, bytes go to the end of the file. With append false, an existing
            // file is truncated first.
            writer = new FileOutputStream(file, append);
            writer.write(bytes);
            writer.flush();
        } catch (Exception | Error e) {
        } finally {
            try {
                writer.close();
            } catch (Exception | Error e) {
            }
        }
    }

    public static boolean ensureExists(File file) {
        try {
            // Short-circuit: createNewFile runs only when the file is missing. An IOException, for
            // example from a missing parent directory, is caught and yields false.
            return file.exists() || file.createNewFile();
        } catch (Exception | Error e) {
        }
        return false;
    }
}
