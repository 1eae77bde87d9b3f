package com.analytics.core;

import java.io.File;

/** Handed the cached files one by one; a file is removed when process returns true. */
public interface FileProcessor {
    boolean process(File file);

    void onStart(File file);

    void onFinish(File file);
}
