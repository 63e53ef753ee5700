package d.c;

/**
 * A provider that memoizes the result of a call to the delegate provider's {@code get()}
 * using double-checked locking.
 */
public final class a_2<T> implements javax.inject.Provider<T>, dagger.Lazy<T> {

  public static final Object d = new Object();

  /**
   * Holds the sentinel d until the first get() stores the delegate's result.
   */
  public volatile Object c = a_2.d;
  public volatile javax.inject.Provider<T> b;

  public a_2(javax.inject.Provider<T> b) {
    this.b = b;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object result = c;
    if (result == d) {
      synchronized (this) {
        result = c;
        // Checked again under the lock so that only one thread calls the delegate. If b.get()
        // throws, c stays d and a later call retries.
        if (result == d) {
          c = result = b.get();
          // Null out the reference to the provider. We are never going to need it again, so we can
          // make it eligible for GC.
          b = null;
        }
      }
    }
    return (T) result;
  }

  /**
   * Returns a provider that caches the value from the given delegate provider.
   */
  public static <T> javax.inject.Provider<T> a(javax.inject.Provider<T> provider) {
    if (provider == null) {
      throw new NullPointerException();
    }
    // Already a caching provider, so it is returned as is and not wrapped twice.
    if (provider instanceof a_2) {
      return provider;
    }
    return new a_2<T>(provider);
  }
}
