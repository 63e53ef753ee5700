/*
 * Holds the extended filter's maximum radius in memory and logs each new value, in metres, when it
 * is set.
 */
package dlux.com.evos.memory;

import android.util.Log;

public class ExtendedFilterPreferences {
    public int maxRadius;

    public int getMaxRadius() {
        return maxRadius;
    }

    public void setMaxRadius(int maxRadius) {
        Log.d("Настройки", "Расширенный фильтр, максимальное значение радиуса, м: " + maxRadius);

        this.maxRadius = maxRadius;
    }
}
