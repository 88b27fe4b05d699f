/*
 * Callbacks the red packet screen implements: a success and a failure for the coin-type and switch
 * query, plus the results of sending a packet and of checking its payment.
 */
package views;

import app.net2.HttpResponse;

import com.priritor.special.models.RedPacketPayInfo;
import com.priritor.special.models.RedPacketTypeInfo;

/**
 * The red packet screen as RedPacketPresenter sees it.
 */
public interface RedPacketView {

    void getSwitchFeatureSuccess(RedPacketTypeInfo info);

    void getSwitchFeatureFail(HttpResponse request);

    void sendRedPacketSuccess(String openId);

    void checkPaySuccess(RedPacketPayInfo info);
}
