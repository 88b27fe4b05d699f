package com.veldania.priritor.module;

import java.io.Serializable;
import java.util.List;

/**
 * A circle's page as the search gives it: its interest id, whether the tab strip shows, and its
 * navigation entries in order.
 */
public class CWidgetSecondList implements Serializable {

    /**
     * The tab strip shows when the reply leaves showMenu out, because Gson keeps this default.
     */
    private boolean showMenu = true;
    private long interestId;
    /**
     * Null when the reply has no nav.
     */
    private List<NavigationBar> nav;

    public boolean isShowMenu() { return showMenu; }
    public long getInterestId() { return interestId; }
    public List<NavigationBar> getNav() { return nav; }
}
