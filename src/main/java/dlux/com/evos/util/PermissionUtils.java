package dlux.com.evos.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Utility-class for checking permissions.
 */
public class PermissionUtils {

  /**
   * If all permission are granted, the result of each permission request is added to an integer array,
   * the index of which corresponds to the index of the permission string in the permissions array.
   * So if this method returns true, then all permissions requested are granted.
   *
   * @param grantResults
   *          The grant results for the corresponding permissions.
   * @return indication whether all permissions are granted (determined by inspecting the grantResults)
   */
  public static boolean areAllPermissionsGranted(int[] grantResults) {

    // An empty array yields true, so callers that treat empty results as a cancelled request must
    // check the length themselves.
    boolean infoAboutGrantedPermissions = true;

    for (int grantResult : grantResults) {
      // Only PERMISSION_DENIED fails the check; any other value counts as granted.
      if (grantResult == PackageManager.PERMISSION_DENIED) {
        infoAboutGrantedPermissions = false;
        break;
      }
    }

    return infoAboutGrantedPermissions;
  }

  /**
   * Checks whether a rationale should be shown for at least one of the given permissions.
   *
   * @param activity
   *          Activity through which the permissions are requested.
   * @param permissionArray
   *          The permission(s) to check.
   * @return {@code true} if a rationale should be shown for any of the permissions.
   */
  public static boolean shouldShowRequestPermissionsRationale(Activity activity, String[] permissionArray) {
    boolean shouldShowRequestPermissionsRationale = false;
    // No early exit; every permission is asked. An empty array yields false.
    for (String permission : permissionArray) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
        shouldShowRequestPermissionsRationale = true;
    }
    return shouldShowRequestPermissionsRationale;
  }

  /**
   * Checks the current state of each given permission.
   *
   * @param permissionStrings
   *          The permission(s) to check.
   * @return Indication whether all required permissions have been granted.
   */
  public static boolean areAllPermissionsGranted(Context context, String[] permissionStrings) {

    // An empty array yields true.
    boolean infoAboutGrantedPermissions = true;

    for (String permissionString : permissionStrings) {
      // Only PERMISSION_DENIED fails the check; any other value counts as granted.
      if (ContextCompat.checkSelfPermission(context, permissionString) == PackageManager.PERMISSION_DENIED) {
        infoAboutGrantedPermissions = false;
        break;
      }
    }

    return infoAboutGrantedPermissions;
  }
}
