package dlux.com.evos.network.rx.xml.parsers;

import c.g.q;

public class ExtendedFilterPreferencesXMLParser extends AbstractXMLPacketParser {
	
	public static final String MAX_DISTANCE = "MaxDistance";
		
	public static int getMaxDistance(final q navigator){
		// 0 when MaxDistance is absent.
		return getDataElementValueInt(navigator, MAX_DISTANCE, 0);
	}
	
}
