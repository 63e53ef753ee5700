package dlux.com.evos.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.Toast;

import dlux.com.evos.R;
import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;
import dlux.com.evos.storage.GPRSTags;
import dlux.com.evos.view.MTCAApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/** A set of locale-related utility/helper methods. */
public class ApplicationLocale {
  public static volatile GPRSTags tagsGPRS;
  public static IGsonMemoryCommunicator gsonMemoryCommunicator;

  public static GPRSTags getGPRSTags() {
    return tagsGPRS;
  }

  /**
   * Resolved from the application's component on first use and cached. The check is not
   * synchronized, so two first calls at once may each resolve it.
   */
  public static IGsonMemoryCommunicator getGsonMemoryCommunicator() {
    if (gsonMemoryCommunicator == null)
      gsonMemoryCommunicator =
          ((MTCAApplication) MTCAApplication.getApplication())
              .getGsonMemoryManagerComponent()
              .getGsonMemoryCommunicator();
    return gsonMemoryCommunicator;
  }

  /** Initializes locale of an application UI text element using the one remembered value from the GSON memory. */
  public static void initApplicationLocale(Context context) {
    // -1 means no locale was ever stored. In that case, or with a null context, nothing is
    // changed.
    int positionInMemory = getGsonMemoryCommunicator().getInt(Constants.LOCALE_POSITION_KEY, -1);
    if (positionInMemory != -1 && context != null) {
      Resources res = context.getResources();
      // A stored position past the end of the locales array only shows a toast. The current locale
      // stays as it is.
      if (positionInMemory >= res.getStringArray(R.array.locales).length) {
        Toast.makeText(context, context.getString(R.string.no_lang_toast), Toast.LENGTH_SHORT).show();
        return;
      }

      Locale locale = new Locale(res.getStringArray(R.array.locales)[positionInMemory]);
      Locale.setDefault(locale);

      // GPRSTags is rebuilt only when absent or when isChangeLocale reports a change for this
      // locale.
      if (tagsGPRS == null || tagsGPRS.isChangeLocale(locale))
        tagsGPRS = new GPRSTags(locale);

      // Pushes the locale into the resources' configuration, so later lookups through res use it.
      Configuration config = new Configuration();
      config.locale = locale;
      res.updateConfiguration(config, res.getDisplayMetrics());
    }
  }

  /** Returns locale number from the memory. */
  public static int retrieveLocalePosition() {
    return getGsonMemoryCommunicator().getInt(Constants.LOCALE_POSITION_KEY, -1);
  }

  /** Updates locale number in the permanent memory. */
  public static void updateApplicationLocale(int newLocalePosition) {
    getGsonMemoryCommunicator().set(Constants.LOCALE_POSITION_KEY, newLocalePosition);
  }

  /**
   * Gets a list of available application locales.
   * @return A list of all locales available in the application.
   */
  public static ArrayList<String> getAvailableLocales(Context context) {
      // Returns a new mutable list on every call, in resource order.
      String[] languages = context.getResources().getStringArray(R.array.languages);
      ArrayList<String> locales = new ArrayList<>(languages.length);
      Collections.addAll(locales, languages);
      return locales;
  }
}
