/*
 * Filter setup actions, each with the string it uses in packets; UNKNOWN carries an empty string.
 */
package dlux.com.evos.network.rx.models;

public enum AutoAcceptFilterSetupActions {
	ACCEPT("Accept"), RESET("Reset"), UNKNOWN("");

	public final String packetValue;

	private AutoAcceptFilterSetupActions(String packetValue) {
		this.packetValue = packetValue;
	}
	public String getPacketValue() {
		return packetValue;
	}
}
