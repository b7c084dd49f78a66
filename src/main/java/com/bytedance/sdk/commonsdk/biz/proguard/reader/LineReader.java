/*
 * Wraps a BufferedReader over a file decoded with the platform default charset. It offers a
 * readiness check, reads up to six leading lines, and closes the stream. The constructor opens the
 * file, and the stream stays open until close() is called.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.reader;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持按行读取文件
 */
public class LineReader {
    /**
     * 构造函数
     *
     * @param fileName 文件全路径名称
     */
    public LineReader(String fileName) {
        // A missing file surfaces as a RuntimeException wrapping the FileNotFoundException, so
        // construction fails instead of leaving reader null.
        try {
            FileInputStream fs = new FileInputStream(fileName);
            InputStreamReader isr = new InputStreamReader(fs);
            reader = new BufferedReader(isr);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 关闭
     */
    public void close() {
        try {
            reader.close();
        } catch (IOException ex) {
            // 忽略关闭异常
        }
    }

    /**
     * 是否准备好
     *
     * @return 是否准备好
     */
    public boolean isReady() {
        try {
            // A true result means only that the next read will not block. An IOException is
            // reported as false.
            return reader.ready();
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * 读取前六行，读取出错时继续重试
     *
     * @return 读到的行
     */
    public List<String> readFirstLines() {
        String line;
        List<String> lines = new ArrayList<>();
        int counter = 0;
        // An IOException restarts the inner loop while keeping the lines and counter gathered so
        // far. Reading retries until a pass finishes without an exception.
        while (true) {
            try {
                // readLine runs before the counter test, so after six lines one more line is read
                // from the stream and dropped.
                while ((line = reader.readLine()) != null && counter < 6) {
                    lines.add(line);
                    counter++;
                }
                return lines;
            } catch (IOException ignored) {
                // 出错后重试读取
            }
        }
    }

    public BufferedReader reader;
}
