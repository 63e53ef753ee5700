package dlux.com.evos.storage.startdialog;

import di.internal.b_2;

import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;

import h.a.a_2;

/**
 * Creates a new WhatsNewInformer on every get, passing the loader and memory communicator taken
 * from their providers at that call.
 */
public final class WhatsNewInformer_Factory implements b_2<WhatsNewInformer> {
  public final a_2<IMessageLoader> messageLoaderProvider;
  public final a_2<IGsonMemoryCommunicator> memoryCommunicatorProvider;

  public WhatsNewInformer_Factory(a_2<IMessageLoader> messageLoaderProvider,
      a_2<IGsonMemoryCommunicator> memoryCommunicatorProvider) {
    this.messageLoaderProvider = messageLoaderProvider;
    this.memoryCommunicatorProvider = memoryCommunicatorProvider;
  }

  @Override
  public WhatsNewInformer get() {
    return new WhatsNewInformer(messageLoaderProvider.get(), memoryCommunicatorProvider.get());
  }

  public static b_2<WhatsNewInformer> create(a_2<IMessageLoader> messageLoaderProvider,
      a_2<IGsonMemoryCommunicator> memoryCommunicatorProvider) {
    return new WhatsNewInformer_Factory(messageLoaderProvider, memoryCommunicatorProvider);
  }
}
