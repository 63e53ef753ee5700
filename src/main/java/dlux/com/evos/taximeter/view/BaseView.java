package dlux.com.evos.taximeter.view;

/**
 * Interface representing a View in a model view presenter (MVP) pattern.
 */
public interface BaseView {
}
