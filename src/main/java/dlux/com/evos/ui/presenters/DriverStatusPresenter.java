/*
 * Turns the connection state, the driver's open or closed status and the functional permissions,
 * all read from a StateIndicatorDataAccumulator, into one localized status line. getStatusString
 * switches on the connection state first. While connected or disconnected it picks text from the
 * status, using getClosedForTimeString for timed closures and getOpenedDriverTextResourceId for
 * open states. The connecting line reads the current IP index and connection errors from
 * NetService's static storage and connection manager.
 */
package dlux.com.evos.ui.presenters;

import android.content.Context;

import dlux.com.evos.R;
import dlux.com.evos.network.NetworkUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.models.DriverStatesEnum;
import dlux.com.evos.network.rx.models.NewStatus;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.ui.StateIndicatorDataAccumulator;
import dlux.com.evos.util.Utils;

/**
 * Presentation logic of status of the driver.
 */
public class DriverStatusPresenter {

    /**
     * Converts {@link NewStatus.NewStatusEnum#CLOSED_FOR_TIME}
     * to a short user readable form.
     *
     * @param closeFor In hours. For example 1.5 = 1 hour and 30 minutes
     * @return Formatted String
     */
    public static String getClosedForTimeString(Context context, float closeFor) {
        // A zero duration yields an empty string rather than a "0 minutes" text.
        if (closeFor == 0) {
            return "";
        }

        // The cast truncates toward zero to give whole hours, so 1.5 becomes 1.
        int closeForHours = (int) closeFor;
        // Minutes come from the fractional part: 1.5 * 60 = 90, and 90 % 60 = 30. Likewise 0.25
        // gives 15.
        int closeForMinutes = (int) ((closeFor * 60) % 60);

        StringBuilder statusStringSB = new StringBuilder();

        statusStringSB.append(context.getString(R.string.close_for_time));
        statusStringSB.append(' ');

        // Under one hour only minutes are shown. For example, 0.25 gives "<close text> 15
        // <minutes>".
        if (closeForHours == 0) {
            statusStringSB.append(closeForMinutes);
            statusStringSB.append(' ');
            statusStringSB.append(context.getString(R.string.minutes));
        } else {
            statusStringSB.append(closeForHours);
            statusStringSB.append(' ');

            // Whole hours use the long hours word, so 2.0 gives "2 <hours long>". Otherwise the
            // short word comes before the minutes, so 1.5 gives "1 <hours short> 30 <minutes>".
            if (closeForMinutes == 0) {
                statusStringSB.append(context.getString(R.string.hours_long_name));

            } else {
                statusStringSB.append(context.getString(R.string.hours_shot_name));
                statusStringSB.append(' ');
                statusStringSB.append(closeForMinutes);
                statusStringSB.append(' ');
                statusStringSB.append(context.getString(R.string.minutes));
            }
        }

        return statusStringSB.toString();
    }

    /**
     * Determines string resource for {@link DriverStatesEnum#BUSY} and
     * the free driver state
     *
     * @param functionalPermissions Current {@link FunctionalPermissions}
     * @param driverStatesEnum      Current {@link DriverStatesEnum}
     * @return {@link R.string} resource identifier
     */
    public static int getOpenedDriverTextResourceId(FunctionalPermissions functionalPermissions,
                                                    DriverStatesEnum driverStatesEnum) {

        // Without driver-state permission the busy state is ignored and the driver always shows as
        // free.
        if (FunctionalPermissionsUtils.isDriverStateAllowed(functionalPermissions)) {
            if (driverStatesEnum == DriverStatesEnum.BUSY) {
                return R.string.driver_busy1;
            } else {
                return R.string.driver_free;
            }
        } else {
            return R.string.driver_free;
        }

    }


    /**
     * A null connection state throws NullPointerException at the switch. For the connecting state
     * the result is a pattern holding a literal %d rather than final text.
     */
    public static String getStatusString(Context context,
                                         StateIndicatorDataAccumulator stateIndicatorsDataAccumulator) {

        String result;

        // Permissions and driver state are read up front but are used only by the open and
        // synchronizing branches.
        DriverStatesEnum driverStatesEnum = stateIndicatorsDataAccumulator.getDriverStatesEnum();
        NewStatus newStatus = stateIndicatorsDataAccumulator.getNewStatus();
        FunctionalPermissions functionalPermissions = stateIndicatorsDataAccumulator.getFunctionalPermissions();

        switch (stateIndicatorsDataAccumulator.getConnectionStatesEnum()) {

            case DISCONNECTED:
            case CONNECTED: {
                // A missing status, a missing enum value or NONE all show the "not open" text.
                if (newStatus == null
                        || newStatus.getNewStatusEnum() == null
                        || newStatus.getNewStatusEnum() == NewStatus.NewStatusEnum.NONE) {
                    result = context.getString(R.string.not_open);

                } else {

                    switch (newStatus.getNewStatusEnum()) {
                        case OPEN:
                        case DRIVER_IS_OPEN_AND_IN_QUEUE:
                            // Both open states share the free or busy text, which also depends on
                            // the permission.
                            result = context.getString(getOpenedDriverTextResourceId(functionalPermissions, driverStatesEnum));
                            break;

                        case CLOSED_FROM_OFFICE:
                            result = context.getString(R.string.close_with_office);
                            break;

                        case CLOSED_FOR_TIME:
                            // A zero closing time makes this an empty string, which is non-null
                            // and so ends the switch with blank text.
                            result = getClosedForTimeString(context, newStatus.getTimeDriverIsClosedFor());
                            break;

                        case CLOSED_FOR_REST:
                            result = context.getString(R.string.close_becouse_holiday);
                            break;

                        case WRONG_LOGIN_OR_PASSWORD:
                            result = context.getString(R.string.close_login_fail);
                            break;

                        case GPRS_IS_NOT_PERMITTED:
                            result = context.getString(R.string.close_gprs_disable);
                            break;

                        case NONE:
                            result = "";
                            break;

                        default:
                            result = null;
                            break;
                    }
                }

                // Only a non-null result leaves the switch. A null from the default branch
                // continues into the CONNECTING block, which overwrites it.
                if (result != null) {
                    break;
                }
            }
            // An unrecognised status falls through to the connection attempt line

            case CONNECTING:
            {
                // Produces "<ip address> N <try connection> <errors> (%d <seconds>)", where adding
                // 1 turns index 0 into 1 for display. The %d is kept literally as a format
                // placeholder.
                result = new StringBuilder(64).
                        append(context.getString(R.string.ip_address)).
                        append(' ').
                        append(NetService.getTransientStorage().getNetworkSettings().getCurrentIPIndex() + 1).
                        append(' ').
                        append(context.getString(R.string.try_connection)).
                        append(' ').
                        append(Utils.getConnectionErrors(NetService.getConnectionManager().getConnectionErrors(),
                                NetworkUtils.getIPAddressesCount(NetService.getTransientStorage().getNetworkSettings()))).
                        append(' ').
                        append('(').
                        append("%d").
                        append(' ').
                        append(context.getString(R.string.seconds)).
                        append(')').
                        toString();
            }
            break;

            // AUTHORIZING_SERVER and AUTHORIZING_CLIENT show the same authorization text.
            case AUTHORIZING_SERVER: {
                result = context.getString(R.string.client_authorization);
            }
            break;

            case AUTHORIZING_CLIENT: {
                result = context.getString(R.string.client_authorization);
            }
            break;

            case UPDATING_SOUND_FILES: {
                result = context.getString(R.string.update_mp3);
            }
            break;

            case LOADING_ETHER: {
                result = context.getString(R.string.ether_loading);
            }
            break;

            case SYNCHRONIZING: {
                // While synchronizing, the same free or busy text as an open driver is shown,
                // whatever the status is.
                result = (context.getString(
                        getOpenedDriverTextResourceId(functionalPermissions, driverStatesEnum)));
            }
            break;

            default: {
                // Any connection state not listed gets an empty line.
                result = "";
            }
        }

        // Never null here: the only null assignment falls through to the CONNECTING branch, and
        // every other path stores a string.
        return result;
    }


}
