package dlux.com.evos.view.impl.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.view.ViewHelper;

/**
 * Методы класса используются для отображения диалоговых окон одной кнопкой "ok"
 */
public class DialogHelper {

  /**
   * Отображает диалоговое окно c кнопкой "ok"
   * 
   * @param context контекст активити
   * @param message сообщение, выводимое на экран
   */
  public static void buildDialogWithOkButton(Context context, String message){
    // The message sits in a ScrollView so long text can scroll instead of stretching the dialog.
    String okButtonString = context.getString(R.string.ok);
    android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
    TextView mMessageView = new TextView(context);
    ViewHelper.mountTextView(mMessageView);
    mMessageView.setBackgroundColor(Settings.getBackgroundColor());
    mMessageView.setPadding(10, 0, 0, 0);
    mMessageView.setText(message);
    ScrollView scrollView = new ScrollView(context);
    scrollView.addView(mMessageView);
    // Not cancelable, so Back or an outside tap cannot close it; only the OK button does.
    builder.setView(scrollView).setCancelable(false);
    builder.setPositiveButton(okButtonString, (dialog, which) -> dialog.dismiss());
    // The inverse background is forced for the light theme only.
    if(!Settings.isThemeDark()){
      builder.setInverseBackgroundForced(true);
    }
    builder.show();

  }

  /**
   * Отображает диалоговое окно c кнопкой "ok". По нажатию на кнопку, выполняет finish текущей активити
   * 
   * @param activity текущая активити
   * @param message сообщение, выводимое на экран
   */
  public static void buildDialogWithOkButtonActivityFinish(Activity activity, String message){
    String okButtonString = activity.getString(R.string.ok);
    android.app.AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    TextView mMessageView = new TextView(activity);
    ViewHelper.mountTextView(mMessageView);
    mMessageView.setBackgroundColor(Settings.getBackgroundColor());
    mMessageView.setPadding(10, 0, 0, 0);
    mMessageView.setText(message);
    // The message is not wrapped in a ScrollView here, so a very long message is not scrollable.
    builder.setView(mMessageView);
    builder.setCancelable(false);
    // The OK button finishes the activity that hosts the dialog.
    builder.setPositiveButton(okButtonString, (dialog, which) -> activity.finish());
    if(!Settings.isThemeDark()){
      builder.setInverseBackgroundForced(true);
    }
    builder.show();
  }

}
