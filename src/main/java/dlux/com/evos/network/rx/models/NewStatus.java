/*
 * Holds the driver status from the server as an enum with its numeric packet value, plus how long
 * the driver is closed for; clear() resets both to their empty markers.
 */
package dlux.com.evos.network.rx.models;

public class NewStatus {
	public static enum NewStatusEnum {
		/**
		 * Packet values run from 1 to 7, and NONE uses Integer.MAX_VALUE so it cannot equal any of
		 * them.
		 */
		OPEN(1), DRIVER_IS_OPEN_AND_IN_QUEUE(2), CLOSED_FROM_OFFICE(3), CLOSED_FOR_TIME(4), CLOSED_FOR_REST(5), WRONG_LOGIN_OR_PASSWORD(
				6), GPRS_IS_NOT_PERMITTED(
				7), NONE(Integer.MAX_VALUE);
		private NewStatusEnum(int packetValue) {
			this.packetValue = packetValue;
		}

		public final int packetValue;

		public int getPacketValue() {
			return packetValue;
		}
	}

	public NewStatusEnum newStatusEnum = NewStatusEnum.NONE;

	/**
	 * A new instance holds 0 here until clear() stores the Float.MIN_VALUE marker.
	 */
	public float timeDriverIsClosedFor;//value of Float.MIN_VALUE - driver is not closed

	public NewStatus() {
	}


	public void clear() {
		newStatusEnum = NewStatusEnum.NONE;
		timeDriverIsClosedFor = Float.MIN_VALUE;
	}

	/**
	 * @return newStatusEnum
	 */
	public NewStatusEnum getNewStatusEnum() {
		return newStatusEnum;
	}

	/**
	 * @return timeDriverIsClosedFor
	 */
	public float getTimeDriverIsClosedFor() {
		return timeDriverIsClosedFor;
	}

	/**
	 * @param newStatusEnum
	 *            the newStatusEnum to set
	 */
	public void setNewStatusEnum(NewStatusEnum newStatusEnum) {
		this.newStatusEnum = newStatusEnum;
	}

	/**
	 * @param timeDriverIsClosedFor
	 *            the timeDriverIsClosedFor to set
	 */
	public void setTimeDriverIsClosedFor(float timeDriverIsClosedFor) {
		this.timeDriverIsClosedFor = timeDriverIsClosedFor;
	}
}
