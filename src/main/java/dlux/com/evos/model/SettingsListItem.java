/*
 * Plain data holder for one row of a settings list: a name plus flags for whether the row has a
 * checkbox, is enabled and is set. The fields are public, so the setters are not the only way they
 * change.
 */
package dlux.com.evos.model;

public class SettingsListItem {

    public String getName() {
        return name;
    }

    public boolean isHasCheckbox() {
        return hasCheckbox;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isSet() {
        return isSet;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHasCheckbox(boolean hasCheckbox) {
        this.hasCheckbox = hasCheckbox;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setSet(boolean set) {
        isSet = set;
    }

    public String name;
    public boolean hasCheckbox;
    public boolean isEnabled;
    public boolean isSet;


}
