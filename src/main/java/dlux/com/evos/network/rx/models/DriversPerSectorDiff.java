/*
 * Holds an integer map of drivers per sector and a FULL or DIFF mode flag, both fixed at
 * construction.
 */
package dlux.com.evos.network.rx.models;

import java.util.HashMap;

public class DriversPerSectorDiff {
	public static enum Mode {
		FULL, DIFF
	}

	/**
	 * The caller's map is kept by reference, so later changes to it show through here.
	 */
	public final HashMap<Integer, Integer> driversPerSector;
	public final Mode mode;

	public DriversPerSectorDiff(Mode mode, HashMap<Integer, Integer> driversPerSector) {
		this.mode = mode;
		this.driversPerSector = driversPerSector;
	}

	public HashMap<Integer, Integer> getDriversPerSector() {
		return driversPerSector;
	}

	public Mode getMode() {
		return mode;
	}
}
