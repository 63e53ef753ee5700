/*
 * Dagger factory that builds a new WhatsNewDialogMaker on each get call, taking its informer from
 * the injected provider.
 */
package dlux.com.evos.storage.startdialog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WhatsNewDialogMaker_Factory implements Factory<WhatsNewDialogMaker> {
  public final Provider<WhatsNewInformer> informerProvider;

  public WhatsNewDialogMaker_Factory(Provider<WhatsNewInformer> informerProvider) {
    this.informerProvider = informerProvider;
  }

  @Override
  public WhatsNewDialogMaker get() {
    // Whether makers share an informer depends on how the provider is scoped.
    return new WhatsNewDialogMaker(informerProvider.get());
  }

  public static Factory<WhatsNewDialogMaker> create(
      Provider<WhatsNewInformer> informerProvider) {
    return new WhatsNewDialogMaker_Factory(informerProvider);
  }
}
