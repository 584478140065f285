/*
 * Copies an input stream into a file, creating missing parent directories. It reports the outcome
 * as a boolean instead of throwing.
 */
package com.pelrinex.thirdpart.blankj.utilcode.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写工具
 */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    /**
     * 把输入流写入文件，按需创建父目录；写完关闭输入流
     *
     * @return 是否写入成功
     */
    public static boolean writeFileFromIS(File file, InputStream is, boolean append) {
        // On this return and the mkdirs failure below, the stream is not closed; only the try
        // block closes it.
        if (file == null || is == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // With append false, the file is truncated first. If an IOException happens mid-copy, the
        // bytes already written stay in the file even though the method returns false.
        try (InputStream in = is; OutputStream os = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
