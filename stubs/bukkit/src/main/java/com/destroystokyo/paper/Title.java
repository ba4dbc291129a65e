// Part of a stand-in for the Paper server API, not the real server (see README.md).
package com.destroystokyo.paper;

public final class Title {

    private final String title;

    public Title(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
