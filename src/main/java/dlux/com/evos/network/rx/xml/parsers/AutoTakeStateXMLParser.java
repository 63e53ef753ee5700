/*
 * Reads the auto-accept status and the filter setup action from a packet's data element. Status
 * flags are ints on AutoAcceptStatus, both its text and its attributes, mapped to booleans by
 * convertIntToBoolean. The filter action text is matched against the enum packet values. Missing
 * values fall back to 0, so the flags read false and the filter id reads 0.
 */
package dlux.com.evos.network.rx.xml.parsers;

import android.text.TextUtils;

import com.ximpleware.VTDNav;

import dlux.com.evos.network.rx.models.AutoAcceptFilterSetupActions;

public class AutoTakeStateXMLParser extends AbstractXMLPacketParser {
	
	public static final String AUTO_ACCEPT_STATUS = "AutoAcceptStatus";
	public static final String ACCEPT_PAUSE = "AcceptPause";
	public static final String SETUP_PAUSE = "SetupPause";
	public static final String ACKNOWLEDGE_REQUEST_ID = "AcknowledgeRequestId";
		
	public static final String AUTO_ACCEPT_FILTER_SETUP_ACTION = "AutoAcceptFilterSetupAction";
	public static final String AUTO_ACCEPT_FILTER_ID = "FilterId";

	
	/**
	 * Only exactly 1 is true, so 0, 2 and -1 all give false.
	 */
	public static boolean convertIntToBoolean(final int value){
		return value == 1;
	}
	
	/**
	 * Null or empty text and any value that does not match give UNKNOWN. Matching is exact and
	 * case-sensitive.
	 */
	public static AutoAcceptFilterSetupActions convertStringToAction(final String action){
		if(TextUtils.isEmpty(action)){
			return AutoAcceptFilterSetupActions.UNKNOWN;
		}else if(action.equals(AutoAcceptFilterSetupActions.ACCEPT.getPacketValue())){
			return AutoAcceptFilterSetupActions.ACCEPT;
		}else if(action.equals(AutoAcceptFilterSetupActions.RESET.getPacketValue())){
			return AutoAcceptFilterSetupActions.RESET;
		}else{
			return AutoAcceptFilterSetupActions.UNKNOWN;
		}		
	}
	
	
	public static boolean isAutotakeActive(final VTDNav navigator){
		return convertIntToBoolean(getDataElementValueInt(navigator, AUTO_ACCEPT_STATUS, 0));
	}
	
	public static boolean isAcceptPauseActive(final VTDNav navigator){
		return convertIntToBoolean(getDataElementAttributeInt(navigator, AUTO_ACCEPT_STATUS, ACCEPT_PAUSE, 0));
	}
	
	public static boolean isSetupPauseActive(final VTDNav navigator){
		return convertIntToBoolean(getDataElementAttributeInt(navigator, AUTO_ACCEPT_STATUS, SETUP_PAUSE, 0));
	}
	
	/**
	 * Returns null when the element or its attribute is absent.
	 */
	public static String getAcknowledgeRequestID(final VTDNav navigator){
		return getDataElementAttributeString(navigator, AUTO_ACCEPT_STATUS, ACKNOWLEDGE_REQUEST_ID);
	}
	
	public static AutoAcceptFilterSetupActions getAutoAcceptFilterSetupAction(final VTDNav navigator){
		return convertStringToAction(getDataElementValueString(navigator, AUTO_ACCEPT_FILTER_SETUP_ACTION));
	}
	
	public static int getAutoAcceptFilterSetupFilterID(final VTDNav navigator){
		return getDataElementAttributeInt(navigator, AUTO_ACCEPT_FILTER_SETUP_ACTION, AUTO_ACCEPT_FILTER_ID, 0);
	}	
	
}
