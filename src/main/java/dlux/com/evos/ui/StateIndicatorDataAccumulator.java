/*
 * Immutable snapshot that bundles functional permissions, connection state, driver state and new
 * status. One combined emission then travels to StateIndicator and to the status presenter as a
 * single value.
 */
package dlux.com.evos.ui;

import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.rx.models.DriverStatesEnum;
import dlux.com.evos.network.rx.models.NewStatus;
import dlux.com.evos.storage.FunctionalPermissions;

public class StateIndicatorDataAccumulator
{
	public final FunctionalPermissions functionalPermissions;
	public final ConnectionStatesEnum connectionStatesEnum;
	public final DriverStatesEnum driverStatesEnum;
	public final NewStatus newStatus;

	/**
	 * Stores each argument as given, with no null checks, so getters return exactly what the
	 * sources emitted.
	 */
	public StateIndicatorDataAccumulator(final FunctionalPermissions functionalPermissions, final ConnectionStatesEnum connectionStatesEnum, final DriverStatesEnum driverStatesEnum, final NewStatus newStatus)
	{
		this.functionalPermissions = functionalPermissions;
		this.connectionStatesEnum = connectionStatesEnum;
		this.driverStatesEnum = driverStatesEnum;
		this.newStatus = newStatus;
	}

	public ConnectionStatesEnum getConnectionStatesEnum()
	{
		return connectionStatesEnum;
	}

	public DriverStatesEnum getDriverStatesEnum()
	{
		return driverStatesEnum;
	}

	public FunctionalPermissions getFunctionalPermissions()
	{
		return functionalPermissions;
	}

	public NewStatus getNewStatus()
	{
		return newStatus;
	}
}
