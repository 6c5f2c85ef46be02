/*
 * A small stand-in for the xUtils 2 library (com.lidroid.xutils), which no package registry here serves.
 * Written for this app's calls only.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Body parts of a multipart/form-data request: here only files.
 */
public class RequestParams {

    private final List<String> names = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    public void addBodyParameter(String name, File file) {
        names.add(name);
        files.add(file);
    }

    public List<String> getNames() {
        return names;
    }

    public List<File> getFiles() {
        return files;
    }
}
