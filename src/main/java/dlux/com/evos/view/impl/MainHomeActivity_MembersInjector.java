/*
 * Dagger members injector for MainHomeActivity that sets its public whatsNewDialogMaker field from
 * a Provider; the activity requests this injection in onCreate before calling super.onCreate.
 */
package dlux.com.evos.view.impl;

import dagger.MembersInjector;

import dlux.com.evos.storage.startdialog.WhatsNewDialogMaker;

import javax.inject.Provider;

public final class MainHomeActivity_MembersInjector implements MembersInjector<MainHomeActivity> {
  public final Provider<WhatsNewDialogMaker> whatsNewDialogMakerProvider;

  public MainHomeActivity_MembersInjector(Provider<WhatsNewDialogMaker> whatsNewDialogMakerProvider) {
    this.whatsNewDialogMakerProvider = whatsNewDialogMakerProvider;
  }

  public static MembersInjector<MainHomeActivity> create(Provider<WhatsNewDialogMaker> whatsNewDialogMakerProvider) {
    return new MainHomeActivity_MembersInjector(whatsNewDialogMakerProvider);
  }

  @Override
  public void injectMembers(MainHomeActivity instance) {
    // Rejects a null target with a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.whatsNewDialogMaker = whatsNewDialogMakerProvider.get();
  }

  /**
   * Static form of the same assignment, without the null check; it calls get on the provider each
   * time it runs.
   */
  public static void injectWhatsNewDialogMaker(MainHomeActivity instance, Provider<WhatsNewDialogMaker> whatsNewDialogMakerProvider) {
    instance.whatsNewDialogMaker = whatsNewDialogMakerProvider.get();
  }
}
