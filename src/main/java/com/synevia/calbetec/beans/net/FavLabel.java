package com.synevia.calbetec.beans.net;

/**
 * An interest label. Two labels are equal when they have the same id.
 */
public class FavLabel {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FavLabel)) return false;
        return id == ((FavLabel) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
