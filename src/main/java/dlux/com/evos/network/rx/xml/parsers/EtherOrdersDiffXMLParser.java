/*
 * Reads one packet's diff of the ether orders list. Added and updated orders come as
 * newline-separated text parsed by parseEtherOrders. Deleted orders come as one id per line, plus
 * an optional clear-done counter attribute. Each getter navigates from the document element on its
 * own, so they can be called in any order.
 */
package dlux.com.evos.network.rx.xml.parsers;

import android.text.TextUtils;

import com.ximpleware.VTDNav;

import dlux.com.evos.model.impl.dao.EtherOrder;
import dlux.com.evos.util.Utils;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.Iterator;

public class EtherOrdersDiffXMLParser extends AbstractEtherOrdersXMLParser {
	
	public static final String ETHER_CLEAR_DONE = "EtherClearDone";
	public static final String ETHER_CLEAR_DONE_COUNTER_ATTRIBUTE = "Counter";
	public static final String ETHER_ORDERS_ADDED = "A";
	public static final String ETHER_ORDERS_UPDATED = "U";
	public static final String ETHER_ORDERS_DELETED = "D";
	
	
	/**
	 * Lets a caller tell an absent counter from one whose value equals the -1 default of
	 * getEtherClearDoneCounter.
	 */
	public static boolean isEtherClearDoneCounterPresent(final VTDNav navigator){
		return isPresent(navigator, ROOT_DATA_TAG, ETHER_CLEAR_DONE, ETHER_CLEAR_DONE_COUNTER_ATTRIBUTE);
	}
	
	public static int getEtherClearDoneCounter(final VTDNav navigator){
		return getDataElementAttributeInt(navigator, ETHER_CLEAR_DONE, ETHER_CLEAR_DONE_COUNTER_ATTRIBUTE, -1);
	}
		
	public static Int2ObjectOpenHashMap<EtherOrder> getNewOrders(final VTDNav navigator){
		return parseEtherOrders(getDataElementValueString(navigator, ETHER_ORDERS_ADDED));
	}
	
	public static Int2ObjectOpenHashMap<EtherOrder> getUpdatedOrders(final VTDNav navigator){
		return parseEtherOrders(getDataElementValueString(navigator, ETHER_ORDERS_UPDATED));
	}
	
	public static IntArrayList getRemovedOrdersIDs(final VTDNav navigator){
		final String input = getDataElementValueString(navigator,ETHER_ORDERS_DELETED);
		if(TextUtils.isEmpty(input)){
			return new IntArrayList(0);
		}
		
		Iterator<String> iterator = FIELDS_SPLITTER.split(input).iterator();
		final IntArrayList ret = new IntArrayList(100);
		while(iterator.hasNext()){
			// Every line adds one entry, with INVALID_ORDER_ID passed as the fallback for text
			// that cannot be read as an int.
			ret.add(Utils.parseInt(iterator.next(), INVALID_ORDER_ID));
		}		
		return ret;
	}
	
}
