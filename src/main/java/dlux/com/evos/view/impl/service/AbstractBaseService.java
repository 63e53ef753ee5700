/*
 * Base for a long-lived Android service that tries to bring itself back after it is destroyed.
 * Static flags shared by every instance and caller track whether a service is running (isRunning)
 * and whether its destruction should trigger a restart (isRestartble). onCreate sets both flags,
 * close and restartA clear the restart flag before stopping, and onDestroy checks it before
 * scheduling restartApp through an exact alarm. The restart intent carries RESTART_SERVICE, which
 * onStartCommand turns into isRestarted. Clients bind through BaseServiceConnection, which keeps
 * the in-process ServiceBinder and hands out the service instance.
 */
package dlux.com.evos.view.impl.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

public abstract class AbstractBaseService extends Service
{
  public static final String RESTART_SERVICE = "RESTART_SERVICE";
  /**
   * Set on each onStartCommand: true only when the start intent carries RESTART_SERVICE set to
   * true, that is, when the alarm scheduled by restartApp started the service.
   */
  public static boolean isRestarted;
  /**
   * Checked in onDestroy; cleared by close and restartA so that a deliberate stop does not
   * reschedule, and set again in onCreate.
   */
  public static boolean isRestartble = true;
  public static final String LOG_TAG = AbstractBaseService.class.getSimpleName();
  public static final Boolean logEnabled = false;

  abstract public void onCloseAllActivity();

  /**
   * Static, so it holds the last value set by any instance; BaseServiceConnection.getConnected
   * also depends on it.
   */
  public static boolean isRunning;

  public static void doLog(String message)
  {
    // With logEnabled fixed at false, doLog writes nothing.
    if (logEnabled)
    {
      Log.d(LOG_TAG, message);
    }
  }

  public static boolean getIsRunning()
  {
    return isRunning;
  }

  @SuppressLint("NewApi")
  public static void registerExactAlarm(Context context, PendingIntent pendingIntent, long at)
  {
    int v = Build.VERSION.SDK_INT;
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    // Picks the strongest exact alarm the platform offers: plain set below API 19, setExact from
    // 19 to 22, and setExactAndAllowWhileIdle from 23, which can also fire during Doze. RTC counts
    // wall-clock time, so at is compared with System.currentTimeMillis().
    if (v < Build.VERSION_CODES.KITKAT)
    {
      am.set(AlarmManager.RTC, at, pendingIntent);
    }
    else
    {
      if (Build.VERSION_CODES.KITKAT <= v && v < Build.VERSION_CODES.M)
      {
        am.setExact(AlarmManager.RTC, at, pendingIntent);
      }
      else
      {
        if (v >= Build.VERSION_CODES.M)
        {
          am.setExactAndAllowWhileIdle(AlarmManager.RTC, at, pendingIntent);
        }
      }
    }
  };

  public static boolean close(Context context, Intent service)
  {
    isRestartble = false; // Надо вырубить перезапуск
    // Returns stopService's result, which is false when no matching service was running.
    return context.stopService(service);
  }

  /**
   * Unlike close, this leaves isRestartble untouched, so if it is still true the stopped service's
   * onDestroy schedules its own restart about 100 ms later.
   */
  public static void restartS(Context context, Intent service)
  {
    if (!context.stopService(service))
    {
      doLog("stopService False");
    }
  }

  public static void restartA(Activity activity, Intent service)
  {
    isRestartble = false; // Надо вырубить перезапуск
    if (service != null)
    {
      activity.stopService(service);
    }
    // The caller is an activity, so restartApp takes the launch-activity branch and fires 100 ms
    // from now.
    AbstractBaseService.restartApp(activity, 100L);
  }

  public static void restartApp(Context self, long interval)
  {
    PackageManager pm = self.getPackageManager();
    if (pm != null)
    {
      // Chooses what to restart: a Service restarts its own class, and any other context restarts
      // the package's launch activity.
      boolean isService = self instanceof Service;
      Intent mStartActivity;
      if (isService)
      {
        mStartActivity = new Intent(self, self.getClass());
      }
      else
      {
        mStartActivity = pm.getLaunchIntentForPackage(self.getPackageName());
      }
      if (mStartActivity != null)
      {
        PendingIntent mPendingIntent;
        if (isService)
        {
          mStartActivity.putExtra(RESTART_SERVICE, true);
          // Both branches use the same request code; with flags 0 an existing matching
          // PendingIntent is reused, while the activity branch uses FLAG_CANCEL_CURRENT to replace
          // any earlier one.
          mPendingIntent = PendingIntent.getService(self, 22121234, mStartActivity, 0);
        }
        else
        {
          mPendingIntent = PendingIntent.getActivity(self, 22121234, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // Example: an interval of 100 sets the alarm 100 ms after the current wall-clock time.
        registerExactAlarm(self, mPendingIntent, System.currentTimeMillis() + interval);
      }
      else
      {
        Log.e(LOG_TAG, "Unable to restart application, mStartActivity is null");
      }
    }
    else
    {
      Log.e(LOG_TAG, "Unable to restart application, PM is null");
    }
  }

  @Override
  public boolean onUnbind(Intent intent)
  {
    doLog("onUnbind");
    return super.onUnbind(intent);
  }

  @Override
  public void onLowMemory()
  {
    doLog("onLowMemory");
    super.onLowMemory();
  }

  @Override
  public void onTrimMemory(int level)
  {
    doLog("onTrimMemory");
    super.onTrimMemory(level);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    doLog("onConfigurationChanged");
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onRebind(Intent intent)
  {
    doLog("onRebind");
    super.onRebind(intent);
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    doLog("onCreate");
    setIsRunning(true);
    isRestartble = true; // Разрешен перезапуск
  }

  @Override
  public void onTaskRemoved(Intent rootIntent)
  {
    doLog("onTaskRemoved");
    super.onTaskRemoved(rootIntent);
  }

  @Override
  public void onDestroy()
  {
    doLog("onDestroy");
    // Leaves foreground state and closes the activities through the subclass hook before deciding
    // whether to restart.
    stopForeground(true);
    onCloseAllActivity();

    if (isRestartble)
    {
      doLog("onDestroy restartApp");
      AbstractBaseService.restartApp(this, 100L); // Сервис перезапустится после выгрузки через 100ms
    }

    super.onDestroy();
    // Cleared only after super.onDestroy, so isRunning stays true while the restart is being
    // scheduled.
    setIsRunning(false);
    doLog("onDestroy End");
  }

  public void setIsRunning(boolean isRunning)
  {
    AbstractBaseService.isRunning = isRunning;
  }

  @SuppressLint("NewApi")
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    doLog("onStartCommand Id: " + String.valueOf(startId));
    // A null intent, which START_STICKY delivers when the system recreates the service, counts as
    // not restarted.
    isRestarted = (intent != null && intent.getBooleanExtra(RESTART_SERVICE, false));
    if (isRestarted)
    {
      doLog("onStartCommand: RESTART_SERVICE");
    }

    return Service.START_STICKY;
  }

  public final IBinder mBinder = new ServiceBinder();

  /**
   * Returned from onBind and usable only by clients in the same process, because they cast the
   * IBinder back to this class to reach the service object.
   */
  public class ServiceBinder extends Binder
  {

    public AbstractBaseService getService()
    {
      return AbstractBaseService.this;
    }
  }

  @Override
  public IBinder onBind(Intent arg0)
  {
    doLog("onBind");
    return mBinder;
  }

  static public class BaseServiceConnection implements ServiceConnection
  {
    public ServiceBinder binder;
    public boolean isConnected;
    public final Context context;
    public final Intent serviceIntent;

    public BaseServiceConnection(Context context, Intent serviceIntent)
    {
      this.context = context;
      this.serviceIntent = serviceIntent;
    }

    public ServiceBinder getBinder()
    {
      return binder;
    }

    public boolean getConnected()
    {
      // True only when the bind request succeeded, a service instance is marked running, and a
      // binder has arrived.
      return (isConnected && isRunning && binder != null && binder.getService() != null);
    }

    public AbstractBaseService getService()
    {
      if (binder != null)
      {
        return binder.getService();
      }
      else
      {
        return null;
      }
    }

    public Intent getServiceIntent()
    {
      return serviceIntent;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder mBinder)
    {
      // The cast succeeds only for the in-process binder returned by onBind.
      this.binder = (ServiceBinder) mBinder;
      this.isConnected = true;
      doLog("onServiceConnected: " + componentName.getShortClassName());
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName)
    {
      if (binder != null)
      {
        binder = null;
      }
      isConnected = false;
      try
      {
        // Drops the binding after a disconnect; any exception from unbinding is logged rather than
        // thrown.
        context.unbindService(this);
      }
      catch (Exception e)
      {
        Log.e("unbindService", e.getMessage());
      }
      doLog("onServiceDisconnected: " + componentName.getShortClassName());
    }

    public boolean setConnect(boolean set)
    {
      if (set)
      {
        // A true result means the bind was requested, not that onServiceConnected has run, so
        // binder stays null until then. BIND_IMPORTANT raises the service to the client's
        // foreground importance.
        isConnected = context.bindService(serviceIntent, this, Context.BIND_IMPORTANT);
        return isConnected;
      }
      else
      {
        // Unbinds only while a bind is recorded, so a repeated call, or a call after
        // onServiceDisconnected, does not unbind twice.
        if (isConnected)
        {
          context.unbindService(this);
        }
        binder = null;
        isConnected = false;
        return true;
      }
    }
  }

}
