package com.gmail.murcisluis.lujobroadcast.filesconfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileCopy {

    /**
     * Writes the stream to the file, making its folders on the way, and closes the stream.
     */
    public void copy(InputStream in, File file) {
        file.getParentFile().mkdirs();
        try (InputStream input = in) {
            Files.copy(input, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
