/*
 * Pairs a display name with a Fragment subclass, exposing both through public final fields and
 * matching getters; nothing here instantiates the fragment.
 */
package dlux.com.evos.taximeter.view.fragment;

import androidx.fragment.app.Fragment;

public class FragmentContainer {
    public final String name;
    public final Class<? extends Fragment> fClass;

    public <T extends Fragment> FragmentContainer(String name, Class<T> fClass) {
        this.name = name;
        this.fClass = fClass;
    }

    public Class<? extends Fragment> getFClass() {
        return fClass;
    }

    public String getName() {
        return name;
    }
}
