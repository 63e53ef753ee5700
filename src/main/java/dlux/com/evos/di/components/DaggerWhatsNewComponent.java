/*
 * Builds the object graph that fills a MainHomeActivity's injected members from one
 * DaggerMemoryManagerModule. The Builder supplies or defaults that module, and the private
 * constructor wires a chain of providers once. Message-loader and memory-communicator providers
 * from the module feed a WhatsNewInformer provider. That provider feeds a WhatsNewDialogMaker
 * provider, which the members injector uses whenever inject is called.
 */
package dlux.com.evos.di.components;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import dlux.com.evos.di.DaggerMemoryManagerModule;
import dlux.com.evos.di.DaggerMemoryManagerModule_GetMemoryCommunicatorFactory;
import dlux.com.evos.di.DaggerMemoryManagerModule_GetMessageLoaderFactory;
import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;
import dlux.com.evos.storage.startdialog.IMessageLoader;
import dlux.com.evos.storage.startdialog.WhatsNewDialogMaker;
import dlux.com.evos.storage.startdialog.WhatsNewDialogMaker_Factory;
import dlux.com.evos.storage.startdialog.WhatsNewInformer;
import dlux.com.evos.storage.startdialog.WhatsNewInformer_Factory;
import dlux.com.evos.view.impl.MainHomeActivity;
import dlux.com.evos.view.impl.MainHomeActivity_MembersInjector;

import javax.inject.Provider;

public final class DaggerWhatsNewComponent implements WhatsNewComponent {
  public Provider<IMessageLoader> getMessageLoaderProvider;

  public Provider<IGsonMemoryCommunicator> getMemoryCommunicatorProvider;

  public Provider<WhatsNewInformer> whatsNewInformerProvider;

  public Provider<WhatsNewDialogMaker> whatsNewDialogMakerProvider;

  public MembersInjector<MainHomeActivity> mainHomeActivityMembersInjector;

  private DaggerWhatsNewComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static WhatsNewComponent create() {
    return builder().build();
  }

  /**
   * The assignments must stay in this order because each factory receives the provider fields
   * assigned above it; moving one earlier would hand a factory a field that is still null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.getMessageLoaderProvider =
        DaggerMemoryManagerModule_GetMessageLoaderFactory.create(builder.daggerMemoryManagerModule);

    // DoubleCheck keeps the first communicator it builds, so every informer made through this
    // component shares one instance, while the other providers are not wrapped this way.
    this.getMemoryCommunicatorProvider =
        DoubleCheck.provider(
            DaggerMemoryManagerModule_GetMemoryCommunicatorFactory.create(
                builder.daggerMemoryManagerModule));

    this.whatsNewInformerProvider =
        WhatsNewInformer_Factory.create(
            getMessageLoaderProvider, getMemoryCommunicatorProvider);

    this.whatsNewDialogMakerProvider =
        WhatsNewDialogMaker_Factory.create(whatsNewInformerProvider);

    this.mainHomeActivityMembersInjector =
        MainHomeActivity_MembersInjector.create(whatsNewDialogMakerProvider);
  }

  @Override
  public void inject(MainHomeActivity activity) {
    mainHomeActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    public DaggerMemoryManagerModule daggerMemoryManagerModule;

    private Builder() {}

    public WhatsNewComponent build() {
      // Calling build without the module setter falls back to a default-constructed module.
      if (daggerMemoryManagerModule == null) {
        this.daggerMemoryManagerModule = new DaggerMemoryManagerModule();
      }
      return new DaggerWhatsNewComponent(this);
    }

    public Builder daggerMemoryManagerModule(DaggerMemoryManagerModule daggerMemoryManagerModule) {
      // A null module is rejected here, so the default in build applies only when the setter was
      // never called.
      if (daggerMemoryManagerModule == null) {
        throw new NullPointerException();
      }
      this.daggerMemoryManagerModule = daggerMemoryManagerModule;
      return this;
    }
  }
}
