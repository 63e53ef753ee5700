/*
 * Reads login parameters from attributes of the ROOT_PACKET_NUMBER element itself, because a null
 * child stops navigation there.
 */
package dlux.com.evos.network.rx.xml.parsers;

import com.ximpleware.VTDNav;

import dlux.com.evos.util.StringUtils;

public class LoginRequestXMLParser extends AbstractXMLPacketParser {
	
	public static final String SUPPORTED_VERSIONS = "MT";
	public static final String ENCRYPTION_INIT_STRING = "MTData";
	
		
	/**
	 * The MT attribute holds comma-separated versions, which are split into an array in their
	 * given order.
	 */
	public static String[] getSupportedVersions(final VTDNav navigator){
		return StringUtils.PATTERN_COMMA.split(getAttributeString(navigator, ROOT_PACKET_NUMBER, null, SUPPORTED_VERSIONS));
	}
	
	public static String getEncryptionString(final VTDNav navigator){
		return getAttributeString(navigator, ROOT_PACKET_NUMBER, null, ENCRYPTION_INIT_STRING);  
	}
}
