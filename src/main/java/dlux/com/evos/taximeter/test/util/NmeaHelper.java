/*
 * Parses NMEA text into static fields that every caller shares and each call overwrites. A GPGSA
 * sentence yields PDOP, HDOP and VDOP, and VDOP is also pushed into the SensorValues singleton. A
 * GPGGA sentence yields latitude, longitude, fix quality and HDOP. A sentence matching neither tag
 * leaves the fields unchanged, and hdop holds whichever type was parsed last.
 */
package dlux.com.evos.taximeter.test.util;

public class NmeaHelper {
	public static Float hdop, vdop, pdop;
	public static double latitude = Double.NaN, longitude = Double.NaN;
	public static String MessageID;
	public static int isFixed;
	public static void DecodeString(String NmeaSeq){
			
		if (NmeaSeq.contains("GPGSA"))
		{
			// The parser walks backward from '*'. In "...,1.8,1.0,1.5*33", VDOP is 1.5, HDOP is
			// 1.0 and PDOP is 1.8. An empty field gives -1. With no '*' or commas present, a
			// substring call throws StringIndexOutOfBoundsException.
			int pos = NmeaSeq.lastIndexOf("*");
			int oldpos = pos;
			pos = NmeaSeq.lastIndexOf(",", pos);
			String vdopStr = NmeaSeq.substring(pos + 1, oldpos);
			if (vdopStr.length() > 0)
				vdop = Float.valueOf(vdopStr);
			else
				vdop = Float.valueOf(-1.0F);
			SensorValues.getInstance().setVDOP(vdop);
			oldpos = pos;
			pos = NmeaSeq.lastIndexOf(",", oldpos-1);
			String hdopStr = NmeaSeq.substring(pos + 1, oldpos);
			if (hdopStr.length() > 0)
				hdop = Float.valueOf(hdopStr);;
			if (hdopStr.length() <= 0)
				hdop = Float.valueOf(-1.0F);
			oldpos = pos;
			pos = NmeaSeq.lastIndexOf(",", oldpos-1);
			String pdopStr = NmeaSeq.substring(pos + 1, oldpos);
			if (pdopStr.length() > 0)
				pdop = Float.valueOf(pdopStr);
			else
				pdop = Float.valueOf(-1.0F);
			
			
		}
		if (NmeaSeq.contains("GPGGA")){
			int index = 0;
			int count = 0;
			// skip the message id and time fields
			while (count < 2) {
				index++;
				index = NmeaSeq.indexOf(",", index);
				count++;
			}
			index++;
			int pos1 = NmeaSeq.indexOf(",", index);
			String temp = NmeaSeq.substring(index, pos1);
			// "4807.038" with two degree digits gives 48 + 7.038/60 ≈ 48.1173.
			if(temp.length() > 0)
				latitude = convert(temp,2);
			else 
				latitude = Double.NaN;
			index = pos1 + 1;
			pos1 = NmeaSeq.indexOf(",", index);
			// A hemisphere of S negates the latitude, and W below negates the longitude.
			if(NmeaSeq.substring(index, pos1).equalsIgnoreCase("S"))
				latitude = -latitude;
			index = pos1 + 1;
			pos1 = NmeaSeq.indexOf(",", index);
			temp = NmeaSeq.substring(index, pos1);
			if(temp.length() > 0)
				longitude = convert(temp,3);
			else 
				longitude = Double.NaN;
			index = pos1 + 1;
			pos1 = NmeaSeq.indexOf(",", index);
			if(NmeaSeq.substring(index, pos1).equalsIgnoreCase("W"))
				longitude = -longitude;
			index = pos1 + 1;
			pos1 = NmeaSeq.indexOf(",", index);
			temp = NmeaSeq.substring(index, pos1);
			// An empty fix-quality field becomes 10.
			if (temp.length() > 0)
				isFixed = Integer.valueOf(temp);
			else
				isFixed = 10;
			index = pos1 + 1;
			// This step skips the satellite-count field to reach HDOP. An empty HDOP becomes 100.
			index = NmeaSeq.indexOf(",", index)+1;
			pos1 = NmeaSeq.indexOf(",", index);
			temp = NmeaSeq.substring(index, pos1);	
			if(temp.length() > 0)
				hdop = Float.valueOf(temp);
			else 
				hdop = Float.valueOf(100);
		}
	}
	/**
	 * The first expIndex characters are read as degrees and the rest as minutes divided by 60, so
	 * "01131.000" with 3 gives 11 + 31/60 ≈ 11.5167. Null or empty input gives NaN, and
	 * non-numeric text throws NumberFormatException.
	 */
	public static double convert(String temp, int expIndex){
		double result = Double.NaN;
		if (null != temp && temp.length() > 0) {
			int i = expIndex;
			double integer = Double.valueOf(temp.substring(0, i));
			double decimal = Double.valueOf(temp.substring(i)) / 60;
			result = integer + decimal;
		}		
		return result;
	}
}
