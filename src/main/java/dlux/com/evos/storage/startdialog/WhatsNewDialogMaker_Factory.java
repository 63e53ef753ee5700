package dlux.com.evos.storage.startdialog;

import di.internal.b_2;

import h.a.a_2;

/**
 * Builds a new WhatsNewDialogMaker on each get, with the informer taken from the provider at that
 * call.
 */
public final class WhatsNewDialogMaker_Factory implements b_2<WhatsNewDialogMaker> {
  public final a_2<WhatsNewInformer> informerProvider;

  public WhatsNewDialogMaker_Factory(a_2<WhatsNewInformer> informerProvider) {
    this.informerProvider = informerProvider;
  }

  @Override
  public WhatsNewDialogMaker get() {
    return new WhatsNewDialogMaker(informerProvider.get());
  }

  public static b_2<WhatsNewDialogMaker> create(
      a_2<WhatsNewInformer> informerProvider) {
    return new WhatsNewDialogMaker_Factory(informerProvider);
  }
}
