/*
 * Reads the FilterId text under the data element as an int, or -1 when it is absent.
 */
package dlux.com.evos.network.rx.xml.parsers;

import com.ximpleware.VTDNav;

public class ExtendedFilterResetXMLParser extends AbstractXMLPacketParser {
	
	public static final String FILTER_ID = "FilterId"; 
		
	public static int getFilterID(final VTDNav navigator){
		return getDataElementValueInt(navigator, FILTER_ID, -1);
	}
	
}
