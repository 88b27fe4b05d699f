package com.veldania.priritor.module;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures that the full-screen gallery pages through, and the one it opens at.
 */
public class TouchGallerySerializable implements Serializable {

    private List<String> items;
    /**
     * The index should lie in 0..items.size()-1, but the setters check nothing. An unset index is
     * 0, the first picture.
     */
    private int clickIndex;

    public List<String> getItems() { return items; }
    public void setItems(List<String> items) { this.items = items; }
    public int getClickIndex() { return clickIndex; }
    public void setClickIndex(int clickIndex) { this.clickIndex = clickIndex; }
}
