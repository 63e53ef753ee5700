/*
 * Maps the State text under the data element to FREE, BUSY or UNAVAILABLE by comparing it with
 * each enum's packet value.
 */
package dlux.com.evos.network.rx.xml.parsers;

import android.text.TextUtils;

import com.ximpleware.VTDNav;

import dlux.com.evos.network.rx.models.DriverStatesEnum;

public class DriverStateXMLParser extends AbstractXMLPacketParser {
	
	public static final String STATE = "State";
	

	/**
	 * Missing, empty and unrecognised text all map to UNAVAILABLE, so this never returns null.
	 */
	public static DriverStatesEnum convertStringToEnum(final String input){
		if(TextUtils.isEmpty(input)){
			return DriverStatesEnum.UNAVAILABLE;
		}else if(DriverStatesEnum.FREE.getPacketValue().equals(input)){
			return DriverStatesEnum.FREE;
		}else if(DriverStatesEnum.BUSY.getPacketValue().equals(input)){
			return DriverStatesEnum.BUSY;
		}else{
			return DriverStatesEnum.UNAVAILABLE;
		}		
	}
	
	public static DriverStatesEnum getDriverState(final VTDNav navigator){
		return convertStringToEnum(getDataElementValueString(navigator, STATE));
	}
	
}
