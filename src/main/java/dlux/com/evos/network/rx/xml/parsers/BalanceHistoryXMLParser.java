/*
 * Collects every History element under /D/I into BalanceHistoryElement objects. An XPath AutoPilot
 * moves the shared VTDNav onto each match in document order. The element's text becomes the
 * reason, and its Date, Delta and Balance attributes fill the other fields. Other attributes are
 * ignored.
 */
package dlux.com.evos.network.rx.xml.parsers;

import com.ximpleware.AutoPilot;
import com.ximpleware.VTDNav;

import com.ximpleware.NavException;
import com.ximpleware.XPathEvalException;
import com.ximpleware.XPathParseException;

import dlux.com.evos.network.rx.models.BalanceHistoryElement;
import dlux.com.evos.util.Utils;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class BalanceHistoryXMLParser extends AbstractXMLPacketParser {
	
	public static final String BALANCE_HISTORY_ELEMENT_XPATH = "/D/I/History";
	
	public static final String BALANCE_HISTORY_ELEMENT_ATTRIBUTE_BALANCE = "Balance";
	public static final String BALANCE_HISTORY_ELEMENT_ATTRIBUTE_DELTA = "Delta";
	public static final String BALANCE_HISTORY_ELEMENT_ATTRIBUTE_DATE = "Date";

	
	public static ArrayList<BalanceHistoryElement> getBalanceHistoryList(final VTDNav navigator){
		final AutoPilot cursor = new AutoPilot(navigator);
		
		try {
			cursor.selectXPath(BALANCE_HISTORY_ELEMENT_XPATH);
		} catch (XPathParseException e) {
		}
		
		final ArrayList<BalanceHistoryElement> elements = new ArrayList<BalanceHistoryElement>();
		BalanceHistoryElement element = null;
		try{
			int index;
			while(cursor.evalXPath() != -1){
				element = new BalanceHistoryElement();
				element.setReason(getCurrentElementValueString(navigator)); //get value of current node -- history record reason
	
				// iterateAttr returns the token index of each attribute name, and the value token
				// comes right after it, hence index + 1.
				cursor.selectAttr("*"); //select all attributes of the History node
				while((index = cursor.iterateAttr()) != -1){
					int valueIndex = index + 1;
					final String value = navigator.toString(valueIndex);
					final String tag = navigator.toString(index);
					switch(tag){
						case BALANCE_HISTORY_ELEMENT_ATTRIBUTE_DATE:
							// The Date attribute is taken as epoch milliseconds in UTC, with 0L
							// passed as the parse fallback.
							element.setDate(new DateTime(Utils.parseLong(value, 0L), DateTimeZone.UTC));
							break;
						case BALANCE_HISTORY_ELEMENT_ATTRIBUTE_DELTA:
							element.setDelta(value);
							// Zero counts as positive, so "0" and "12.5" set true and "-3" sets
							// false.
							element.setDeltaIsPositive(Utils.parseFloat(value, 0.0F) >= 0);
							break;
						case BALANCE_HISTORY_ELEMENT_ATTRIBUTE_BALANCE:
							element.setBalance(value);
							break;
					}
				}
				
				elements.add(element);					
			}
			
		}catch(XPathEvalException e){
			e.printStackTrace();
		}catch (NavException e) {
			e.printStackTrace();
		}		
		return elements;
	}
	
}
