/*
 * Extends the gift and member callbacks with sending a gift, the low-balance pay dialog and its
 * response, and gift-market visibility.
 */
package live.callback;

import com.veldania.priritor.live.model.GiftInfo;

public interface GiftPayListener extends GiftMemberListener{

    /**
     * 发送礼物
     */
    void sendGift(GiftInfo gift);

    /**
     * 弹出余额不足对话框
     */
    void gotoPay();

    /**
     * 余额不足对话框的响应
     */
    void ShowGotoPay(int which);

    /**
     * @param Showing 是否显示
     */
    void isGiftMarketShowing(boolean Showing);

}
