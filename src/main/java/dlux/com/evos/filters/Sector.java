package dlux.com.evos.filters;

/**
 * One row of an extended-filter sector list: the sector's name and whether the group allows it.
 */
public class Sector {

    public final String name;
    public boolean checked;

    public Sector(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
