package dlux.com.evos.network.rx.models;

import org.joda.time.DateTime;

/**
 * One balance history row. delta and balance are kept as text. The sign comes from
 * deltaIsPositive, and the code here never parses it from delta.
 */
public class BalanceHistoryElement {
	public DateTime date;
	public String delta;
	public String reason;
	public String balance;
	public boolean deltaIsPositive;

	public String getBalance() {
		return balance;
	}

	public DateTime getDate() {
		return date;
	}

	public String getDelta() {
		return delta;
	}

	public String getReason() {
		return reason;
	}

	/**
	 * @return deltaIsPositive
	 */
	public boolean isDeltaIsPositive() {
		return deltaIsPositive;
	}

	/**
	 * @param balance the balance to set
	 */
	public void setBalance(String balance) {
		this.balance = balance;
	}


	/**
	 * @param date the date to set
	 */
	public void setDate(DateTime date) {
		this.date = date;
	}

	/**
	 * @param delta the delta to set
	 */
	public void setDelta(String delta) {
		this.delta = delta;
	}

	/**
	 * @param deltaIsPositive
	 *            the deltaIsPositive to set
	 */
	public void setDeltaIsPositive(boolean deltaIsPositive) {
		this.deltaIsPositive = deltaIsPositive;
	}

	/**
	 * @param reason the reason to set
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}
}
