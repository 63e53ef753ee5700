/*
 * Driver states, each with its packet string; UNAVAILABLE maps to an empty string.
 */
package dlux.com.evos.network.rx.models;

public enum DriverStatesEnum {
	FREE("Free"), BUSY("Busy"), UNAVAILABLE("");

	public final String packetValue;

	private DriverStatesEnum(String packetValue) {
		this.packetValue = packetValue;
	}

	public String getPacketValue() {
		return packetValue;
	}
}
