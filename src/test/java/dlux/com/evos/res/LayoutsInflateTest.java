package dlux.com.evos.res;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import dlux.com.evos.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every layout inflates under both app themes: the view classes it names exist and take
 * (Context, AttributeSet), and the attributes and resources it refers to resolve. The merge
 * layouts are inflated into a RelativeLayout, as their custom views do.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        List<String> failed = new ArrayList<>();
        for (int theme : new int[]{R.style.MTKATheme_Dark, R.style.MTKATheme_Light}) {
            // A fresh activity each time: the map layout adds a fragment with a fixed id.
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ContextThemeWrapper context = new ContextThemeWrapper(activity, theme);
            for (Field field : R.layout.class.getFields()) {
                try {
                    LayoutInflater.from(context).inflate(field.getInt(null), new RelativeLayout(context), true);
                } catch (RuntimeException | LinkageError e) {
                    failed.add(field.getName() + ": " + e);
                }
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }
}
