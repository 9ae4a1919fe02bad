// Stand-in for NoHttp (not served): a file sent as a multipart file part.
package com.yanzhenjie.nohttp;

import java.io.File;

public class FileBinary {
    public final File file;

    public FileBinary(File file) {
        this.file = file;
    }
}
