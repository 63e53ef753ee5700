package dlux.com.evos.network.rx.xml.parsers;

import c.g.q;

public class ExtendedFilterResetXMLParser extends AbstractXMLPacketParser {
	
	public static final String FILTER_ID = "FilterId"; 
		
	public static int getFilterID(final q navigator){
		// -1 when FilterId is absent.
		return getDataElementValueInt(navigator, FILTER_ID, -1);
	}
	
}
