/*
 * Reads MaxDistance under the data element as an int, or 0 when it is missing or has no text.
 */
package dlux.com.evos.network.rx.xml.parsers;

import com.ximpleware.VTDNav;

public class AutoAcceptPreferencesXMLParser extends AbstractXMLPacketParser {
	
	public static final String MAX_DISTANCE = "MaxDistance";
		
	public static int getMaxDistance(final VTDNav navigator){
		return getDataElementValueInt(navigator, MAX_DISTANCE, 0);
	}
	
}
