/*
 * Runs a location fix through an ordered list of pass/fail filters, stops at the first one that
 * rejects it and reports which filter that was. Each filter may compare the fix with an earlier
 * fix passed as varargs, and uses only its first element. Thresholds are the shared constants, in
 * milliseconds, metres, degrees and metres per second.
 */
package dlux.com.evos.taximeter.service;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationFiltersStrategy {

	public static final int TIMEOUT_BETWEEN_FIXES = 1700;
	public static final int NUMBER_OF_SKIP_POINTS = 3;
	public static final int ALLOWED_ACCURACY = 30;
	public static final int ALLOWED_ACCURACY_FOR_BEARING = 70;
	public static final int ALLOWED_BEARING = 15;
	public static final int LOW_DEVIATION_DISTANCE_METRES = 15;
	public static final int MAXIMUM_POSSIBLE_SPEED = 50;
	public final List<LocationFilter> filters;

	public LocationFiltersStrategy() {
		filters = new ArrayList<>();
	}

	/**
	 * Succeeds only if every filter passes. On failure the name is the rejecting filter's fully
	 * qualified class name; on success it stays null. An empty list passes every fix.
	 */
	public FilterEntity applyFilters(Location location, Location... previousLocation) {
		for (LocationFilter filter : filters) {
			if (!filter.passFilter(location, previousLocation)) {
				return new FilterEntity(false, filter.getClass().getName());
			}
		}
		return new FilterEntity(true);
	}

	public void setFilters(LocationFilter[] filters) {
		// Appends rather than replaces, so calling this twice runs each filter twice.
		Collections.addAll(this.filters, filters);
	}

	public static class FilterEntity {

		public final boolean success;
		public String filterName;

		public FilterEntity(boolean isSuccess, String filterName) {
			this.success = isSuccess;
			this.filterName = filterName;
		}

		public FilterEntity(boolean isSuccess) {
			success = isSuccess;
		}

		public String getFilterName() {
			return filterName;
		}

		public boolean isSuccess() {
			return success;
		}

		public void setFilterName(String filterName) {
			this.filterName = filterName;
		}
	}

	public static class CommonLocationFilter implements LocationFilter {

		/**
		 * Counts every call that reaches this filter, rejected ones included, and is never reset,
		 * so the first three such fixes always fail.
		 */
		public int skipCounter;

		@Override
		public boolean passFilter(Location location, Location... previousLocation) {
			// Passes on accuracy under 30 m or, failing that, when there is no earlier fix, or
			// when accuracy is under 70 m and the bearing is within 15 degrees of the earlier fix.
			return isLocationsSkipped()
					&& isCorrectProvider(location)
					&& (isCorrectAccuracy(location)
					|| isCorrectAccuracyWithBearing(location, previousLocation));
		}

		private boolean isLocationsSkipped() {
			skipCounter++;
			return skipCounter > NUMBER_OF_SKIP_POINTS;
		}

		public static boolean isCorrectProvider(Location location) {
			return true;
		}

		public static boolean isCorrectAccuracy(Location location) {
			return location.hasAccuracy()
					&& location.getAccuracy() < ALLOWED_ACCURACY;
		}

		public static boolean isCorrectAccuracyWithBearing(Location location, Location[] previousLocation) {
			// The bearing difference wraps round 360: bearings 355 and 5 give min(350, 10) = 10,
			// which passes.
			return previousLocation.length == 0
					|| location.getAccuracy() < ALLOWED_ACCURACY_FOR_BEARING
					&& Math.min(Math.abs(location.getBearing() - previousLocation[0].getBearing()), 360 - Math.abs(location.getBearing() - previousLocation[0].getBearing())) < ALLOWED_BEARING;
		}

	}

	public static class TimeFilter implements LocationFilter {

		@Override
		public boolean passFilter(Location location, Location... previousLocation) {
			// Needs at least 1700 ms between fix timestamps, so a fix 1500 ms after the earlier
			// one fails.
			return previousLocation.length == 0
					|| location.getTime() - previousLocation[0].getTime() >= TIMEOUT_BETWEEN_FIXES;
		}

	}

	public static class HighSpeedFilter implements LocationFilter {

		@Override
		public boolean passFilter(Location location, Location... previousLocation) {
			return location.getSpeed() < MAXIMUM_POSSIBLE_SPEED;
		}

	}

	public static class MovingFilter implements LocationFilter {

		@Override
		public boolean passFilter(Location location, Location... previousLocation) {
			return previousLocation.length == 0
					|| isLowDeviation(previousLocation[0].distanceTo(location));
		}

		public static boolean isLowDeviation(float distance) {
			// Passes only when the fix has moved more than 15 metres from the earlier one.
			return distance > LOW_DEVIATION_DISTANCE_METRES;
		}
	}

	public static class LowSpeedFilter implements LocationFilter {

		@Override
		public boolean passFilter(Location location, Location... previousLocation) {
			return location.getSpeed() > 1;
		}

	}

	public static class HasSpeedFilter implements LocationFilter {

		@Override
		public boolean passFilter(Location location, Location... previousLocation) {
			// With no earlier fix only the new speed must be non-zero; otherwise both speeds must
			// be.
			return previousLocation.length == 0 ? location.getSpeed() != 0 : isCorrectSpeed(location, previousLocation[0]);
		}

		public static boolean isCorrectSpeed(Location location, Location previousLocation) {
			return location.getSpeed() != 0 && previousLocation.getSpeed() != 0;
		}

	}

	public interface LocationFilter {

		boolean passFilter(Location location, Location... previousLocation);

	}
}
