/*
 * Single-constant members injector that injects nothing and only throws NullPointerException when
 * given a null instance.
 */
package d.c;

public enum NoOpMembersInjector implements dagger.MembersInjector<Object> {
  INSTANCE;

  @Override
  public void injectMembers(Object instance) {
    if (instance == null) {
      throw new NullPointerException();
    }
  }
}
