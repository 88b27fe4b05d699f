package live.callback;

/**
 * Live room listener that can also show the host's shop. isSelf marks the current user.
 */
public interface HostShopListener extends LiveRoomListener{

    /**
     * 展示主播商铺信息
     * @param isSelf 是否是本人
     */
    void showHostShopInfo(boolean isSelf);

}
