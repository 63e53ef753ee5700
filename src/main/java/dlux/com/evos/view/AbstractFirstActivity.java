package dlux.com.evos.view;

/**
 * Basic styled activity without the side menu.
 *
 */
public abstract class AbstractFirstActivity extends AbstractStyledActivity {
}
