/*
 * Pairs an order number with whether idle is active; both are set only through the constructor.
 */
package dlux.com.evos.network.rx.models;

public class IdleState {

	public int orderNo;
	public boolean isIdleActive;

	public IdleState(int orderNo, boolean isIdleActive) {
		this.orderNo = orderNo;
		this.isIdleActive = isIdleActive;
	}

	/**
	 * @return orderNo
	 */
	public int getOrderNo() {
		return orderNo;
	}

	/**
	 * @return isIdleActive
	 */
	public boolean isIdleActive() {
		return isIdleActive;
	}
}
