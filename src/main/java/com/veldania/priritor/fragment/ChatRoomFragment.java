package com.veldania.priritor.fragment;

import com.veldania.priritor.module.SearchResultItem;

/**
 * A circle's chat room tab: the list at the item's url, for its keyword and srp id.
 */
public class ChatRoomFragment extends CommonFragment {

    public ChatRoomFragment(SearchResultItem item) {
        // There is no navigation entry here, so md5 and type stay null and are not sent with the
        // list request.
        listUrl = item.url();
        keyword = item.keyword();
        srpId = item.srpId();
    }
}
