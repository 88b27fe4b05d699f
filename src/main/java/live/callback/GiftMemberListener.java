package live.callback;

import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.model.MemberInfo;

/**
 * Base for gift callbacks. GiftPayListener adds sending and payment on top.
 */
public interface GiftMemberListener {
    /**
     * 显示点击用户的消息卡片
     *
     * @param memberInfo 点击用户的消息卡片
     */
    void showSenderInfoCard(MemberInfo memberInfo);

    /**
     * 接收到礼物
     *
     * @param isSelf  是否是本人
     * @param userMsg 礼物详细信息
     */
    void receiveGift(boolean isSelf, GiftWithUerInfo userMsg);


}
