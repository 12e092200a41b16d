// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.textutil;

import java.io.File;
import java.io.FileFilter;

public class PrefixFileFilter implements FileFilter {
    private final String prefix;

    public PrefixFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File file) {
        return file.getName().startsWith(prefix);
    }
}
