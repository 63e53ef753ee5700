/*
 * Names the two protocol variants and fixes their integer codes at 0 and 1.
 */
package dlux.com.evos.util.cryptoutil;

public enum ProtocolVersion {

    SIMPLE_VERSION(0),

    ADVANCED_VERSION(1);

    public final int value;

    ProtocolVersion(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
