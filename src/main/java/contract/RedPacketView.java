package contract;

/**
 * The red packet screen's contract: the same view that RedPacketPresenter drives as views.RedPacketView.
 */
public interface RedPacketView extends views.RedPacketView {
}
