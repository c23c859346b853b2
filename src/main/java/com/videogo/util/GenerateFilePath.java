package com.videogo.util;

/** Naming of saved captures and recordings. */
public final class GenerateFilePath {
    /** Put before a file's extension to give a second file of the same name its own path. */
    public static final String COPY_SUFFIX = "_1";

    private GenerateFilePath() {
    }
}
