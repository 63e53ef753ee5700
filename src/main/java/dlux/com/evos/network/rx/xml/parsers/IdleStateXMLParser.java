package dlux.com.evos.network.rx.xml.parsers;

import com.ximpleware.VTDNav;

public class IdleStateXMLParser extends AbstractXMLPacketParser {
	
	public static final String IDLE_ROOT_NAME = "I";
	public static final String IDLE_STATE = "IsIdling";
	public static final String IDLE_ORDER_NO = "N";
		
	public static boolean getIdleState(final VTDNav navigator){
		return getValueBoolean(navigator, IDLE_ROOT_NAME, IDLE_STATE, false);
	}
	
	public static int getOrderNo(final VTDNav navigator){
		// -1 when N is absent.
		return getValueInt(navigator, IDLE_ROOT_NAME, IDLE_ORDER_NO, -1);
	}
	
}
