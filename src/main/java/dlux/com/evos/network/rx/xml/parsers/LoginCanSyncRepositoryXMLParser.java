/*
 * Adds to the inherited parsing a read of the P value under the data element, which is 0 when
 * absent.
 */
package dlux.com.evos.network.rx.xml.parsers;

import com.ximpleware.VTDNav;

public class LoginCanSyncRepositoryXMLParser extends ServerTimeXMLParser {
	
	public static final String PING_INTERVAL = "P";
		
	public static int getDelayBeforeReconnection(final VTDNav navigator){
		return getDataElementValueInt(navigator, PING_INTERVAL, 0);
	}
	
}
