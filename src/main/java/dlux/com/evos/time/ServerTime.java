/*
 * Tracks how far the server clock is from the device clock and hands out device time shifted by
 * that offset. updateServerTime stores two offsets, one from the server's local time and one from
 * its UTC fields. Until a value arrives, an offset stays at Long.MIN_VALUE and the getters fall
 * back to the plain device clock.
 */
package dlux.com.evos.time;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ServerTime
{
	/**
	 * Server instant minus device instant, in milliseconds. Long.MIN_VALUE means no server time
	 * has been received yet.
	 */
	public long serverToLocalDelta = Long.MIN_VALUE;
	public long serverUTCToLocalUTCDelta = Long.MIN_VALUE;

	private void updateServerToLocalDelta(final DateTime serverTime)
	{
		if (serverTime == null)
		{
			return;
		}

		// DateTime.minus(long) subtracts milliseconds, so this is server millis minus device
		// millis. A server 5000 ms ahead gives 5000.
		serverToLocalDelta = serverTime.minus(DateTime.now().getMillis()).getMillis();
	}

	private void updateServerUTCToLocalUTCDelta(final DateTime serverUTCTime)
	{
		if (serverUTCTime == null)
		{
			return;
		}

		// The server's fields are read as UTC wall-clock values whatever zone the DateTime
		// carries, so 12:00 in any zone becomes 12:00 UTC.
		long serverUTCFieldsInMillis = serverUTCTime.withZoneRetainFields(DateTimeZone.UTC).getMillis();
		long localUTCInMillis = DateTime.now(DateTimeZone.UTC).getMillis();

		serverUTCToLocalUTCDelta = serverUTCFieldsInMillis - localUTCInMillis;
	}

	public DateTime getCorrectedCurrentTime()
	{
		if (serverToLocalDelta == Long.MIN_VALUE)
		{
			return DateTime.now();
		}

		return DateTime.now().plus(serverToLocalDelta);
	}

	public DateTime getCorrectedCurrentUTCTime()
	{
		if (serverUTCToLocalUTCDelta == Long.MIN_VALUE)
		{
			// Without a UTC offset, falls back to the general offset, and then to the raw device
			// clock.
			if (serverToLocalDelta == Long.MIN_VALUE)
			{
				return DateTime.now().withZone(DateTimeZone.UTC);
			}

			return DateTime.now().plus(serverToLocalDelta).withZone(DateTimeZone.UTC);
		}

		return DateTime.now(DateTimeZone.UTC).plus(serverUTCToLocalUTCDelta);
	}

	public DateTime getRealCurrentTime()
	{
		// Keeps the corrected wall-clock fields of the device zone but labels them UTC, so the
		// instant moves by that zone's offset.
		return getCorrectedCurrentTime().withZoneRetainFields(DateTimeZone.UTC);
	}

	public void updateServerTime(final DateTime serverTime, final DateTime serverUTCTime)
	{
		// A null argument skips its update and leaves the previous offset in place.
		updateServerToLocalDelta(serverTime);
		updateServerUTCToLocalUTCDelta(serverUTCTime);
	}
}
