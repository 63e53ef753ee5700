/*
 * Turns a newline-separated block of ether order text into a map keyed by order id. Each order is
 * a run of non-empty fields read by position, and an empty field closes it. Subclasses feed it
 * element text taken from a packet.
 */
package dlux.com.evos.network.rx.xml.parsers;

import android.text.TextUtils;

import com.google.common.base.Splitter;

import dlux.com.evos.model.impl.dao.EtherOrder;
import dlux.com.evos.util.Utils;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Iterator;

public abstract class AbstractEtherOrdersXMLParser extends AbstractXMLPacketParser {
	
	/**
	 * Integer.MIN_VALUE is used as the fallback when an order id field cannot be read.
	 */
	public static final int INVALID_ORDER_ID = Integer.MIN_VALUE; 
	
	/**
	 * Splits packet data into fields on line breaks; an empty field ends an order.
	 */
	public static final Splitter FIELDS_SPLITTER = Splitter.on('\n');	
	
	public static Int2ObjectOpenHashMap<EtherOrder> parseEtherOrders(final String packetData){
		if(TextUtils.isEmpty(packetData)){
			return new Int2ObjectOpenHashMap<EtherOrder>(0);
		}
		Iterator<String> iterator = FIELDS_SPLITTER.split(packetData).iterator();
		Int2ObjectOpenHashMap<EtherOrder> ret = new Int2ObjectOpenHashMap<EtherOrder>(10);
		EtherOrder o;
		String temp;
		int i;
		while(iterator.hasNext()){
			o = new EtherOrder();
			i = 0;
			// Fields are assigned by their position i within the order, and position 7 or anything
			// past 9 is read and dropped. For "12\n0\nTitle\n\n" the order gets id 12,
			// isArrivalTimeUndefined false and the title, and the empty field ends it.
			while(iterator.hasNext() && !TextUtils.isEmpty(temp = iterator.next())){
				switch(i){
					case 0:
						o.id = Utils.parseInt(temp, 0);
						break;
					case 1:
						o.isArrivalTimeUndefined = "1".equals(temp);
						break;
					case 2:
						o.setTitle(temp);
						break;
					case 3:
						o.route = temp;
						break;
					case 4:
						// isHot and isThisOurOrder are set only for the exact text "0".
						o.isHot = "0".equals(temp);
						break;
					case 5:
						o.isThisOurOrder = "0".equals(temp);
						break;
					case 6:
						o.arrivalTime = Utils.parseLong(temp, 0L);
						break;
					case 8:
						o.creationTime = Utils.parseLong(temp, 0L);
						break;
					case 9:
						o.startAddress = temp;
						break;
				}
				i++;
			}
			o.updateTagPositions();
			// A later order with the same id replaces an earlier one. Two empty fields in a row
			// give an order with no fields set.
			ret.put(o.id, o);
		}
		return ret;
	}
	
}
