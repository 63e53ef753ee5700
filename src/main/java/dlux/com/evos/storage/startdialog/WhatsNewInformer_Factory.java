/*
 * Dagger factory that builds a new WhatsNewInformer on each get call, from a message loader and a
 * memory communicator drawn from its two providers.
 */
package dlux.com.evos.storage.startdialog;

import dagger.internal.Factory;

import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;

import javax.inject.Provider;

public final class WhatsNewInformer_Factory implements Factory<WhatsNewInformer> {
  public final Provider<IMessageLoader> messageLoaderProvider;
  public final Provider<IGsonMemoryCommunicator> memoryCommunicatorProvider;

  public WhatsNewInformer_Factory(Provider<IMessageLoader> messageLoaderProvider,
      Provider<IGsonMemoryCommunicator> memoryCommunicatorProvider) {
    this.messageLoaderProvider = messageLoaderProvider;
    this.memoryCommunicatorProvider = memoryCommunicatorProvider;
  }

  @Override
  public WhatsNewInformer get() {
    // Both dependencies are drawn from their providers at each call, in constructor order.
    return new WhatsNewInformer(messageLoaderProvider.get(), memoryCommunicatorProvider.get());
  }

  /**
   * Wraps the two providers; nothing is resolved until get is called.
   */
  public static Factory<WhatsNewInformer> create(Provider<IMessageLoader> messageLoaderProvider,
      Provider<IGsonMemoryCommunicator> memoryCommunicatorProvider) {
    return new WhatsNewInformer_Factory(messageLoaderProvider, memoryCommunicatorProvider);
  }
}
