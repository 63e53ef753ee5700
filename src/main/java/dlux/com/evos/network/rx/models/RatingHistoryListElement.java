package dlux.com.evos.network.rx.models;

/**
 * One row of the rating history (packet 76): the rating value, the time of the change in
 * milliseconds, the change itself, and the order address and reason it came from.
 */
public class RatingHistoryListElement {
	public String value;
	public long time;
	public int delta;
	public String address;
	public String reason;

	public String getAddress() {
		return address;
	}

	public int getDelta() {
		return delta;
	}

	public String getReason() {
		return reason;
	}

	public long getTime() {
		return time;
	}

	public String getValue() {
		return value;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDelta(int delta) {
		this.delta = delta;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
