package dlux.com.evos.network.rx.xml.parsers;

import c.g.q;

public class AutoAcceptPreferencesXMLParser extends AbstractXMLPacketParser {
	
	public static final String MAX_DISTANCE = "MaxDistance";
		
	/**
	 * 0 when MaxDistance is absent or unreadable.
	 */
	public static int getMaxDistance(final q navigator){
		return getDataElementValueInt(navigator, MAX_DISTANCE, 0);
	}
	
}
