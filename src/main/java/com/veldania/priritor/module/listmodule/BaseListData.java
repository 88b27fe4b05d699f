package com.veldania.priritor.module.listmodule;

import java.util.List;

/**
 * One row of a news/feed list. Its viewType tells the list which row layout shows it; Gson builds
 * the subclass for it through BaseListDataAdapter.
 */
public class BaseListData {

    private long id;
    private String title;
    private String titleIcon;
    /**
     * viewType has a setter but no getter in this class; subclasses cannot see the private field.
     */
    private int viewType;
    /**
     * image may be null or hold fewer entries than a row layout shows, so check its size before
     * indexing.
     */
    private List<String> image;
    private BaseInvoke invoke;
    private FootItemBean footView;
    /**
     * Both Gson and Java serialization skip transient fields. localTop and hasRead are therefore
     * client-only state and reset to false each time a row is parsed.
     */
    private transient boolean localTop;
    private String category;
    private int invokeType;
    private transient boolean hasRead;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    /** The word shown before the title (a hot or recommend tag), or none. */
    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public BaseInvoke getInvoke() {
        return invoke;
    }

    public void setInvoke(BaseInvoke invoke) {
        this.invoke = invoke;
    }

    public void setFootView(FootItemBean footView) {
        this.footView = footView;
    }

    /** Whether the user has opened this row (it shows as read). */
    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public boolean isLocalTop() {
        return localTop;
    }

    public void setLocalTop(boolean localTop) {
        this.localTop = localTop;
    }

    public String getCategory() {
        return category;
    }

    public int getInvokeType() {
        return invokeType;
    }
}
