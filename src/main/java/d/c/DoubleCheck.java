package d.c;

/**
 * A provider that memoizes the result of a call to the delegate provider's {@code get()}
 * using double-checked locking.
 */
public final class DoubleCheck<T> implements javax.inject.Provider<T>, dagger.Lazy<T> {

  public static final Object UNINITIALIZED = new Object();

  /**
   * Holds the sentinel UNINITIALIZED until the first get() stores the delegate's result.
   */
  public volatile Object instance = DoubleCheck.UNINITIALIZED;
  public volatile javax.inject.Provider<T> provider;

  public DoubleCheck(javax.inject.Provider<T> provider) {
    this.provider = provider;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        // Checked again under the lock so that only one thread calls the delegate. If
        // provider.get() throws, instance stays UNINITIALIZED and a later call retries.
        if (result == UNINITIALIZED) {
          instance = result = provider.get();
          // Null out the reference to the provider. We are never going to need it again, so we can
          // make it eligible for GC.
          provider = null;
        }
      }
    }
    return (T) result;
  }

  /**
   * Returns a provider that caches the value from the given delegate provider.
   */
  public static <T> javax.inject.Provider<T> provider(javax.inject.Provider<T> provider) {
    if (provider == null) {
      throw new NullPointerException();
    }
    // Already a caching provider, so it is returned as is and not wrapped twice.
    if (provider instanceof DoubleCheck) {
      return provider;
    }
    return new DoubleCheck<T>(provider);
  }
}
