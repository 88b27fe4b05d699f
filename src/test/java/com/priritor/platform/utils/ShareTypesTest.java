/*
 * Checks the share channel lists: the WeChat list's ids in order, and which QQ entries the two
 * filtered lists drop.
 */
package com.priritor.platform.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

/** The share menu's channel lists: each keeps its own channels with their ids. */
public class ShareTypesTest {

    @Test
    public void listsKeepTheirChannelsAndIds() {
        // Ids come out in list order, so 2, 3, 1 checks the order too.
        assertArrayEquals(new int[]{2, 3, 1}, ShareTypes.getTypeIds(ShareTypes.getWechatTypes()));
        List<NewShareType> exceptZone = ShareTypes.getTypesExceptQqZone();
        assertTrue(exceptZone.contains(NewShareType.QQ));
        assertFalse(exceptZone.contains(NewShareType.QQ空间));
        assertFalse(ShareTypes.getTypesExceptQq().contains(NewShareType.QQ));
    }
}
