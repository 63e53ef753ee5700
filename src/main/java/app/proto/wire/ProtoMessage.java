/*
 * An abstract message base whose writeTo and toString both pass the message to a ProtoAdapter. The
 * adapter is kept in a transient field, so it is left out of Java serialization.
 */
package app.proto.wire;

import com.squareup.wire.ProtoAdapter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

public abstract class ProtoMessage<M extends ProtoMessage<M, B>, B> implements Serializable {

    /**
     * Must be set before writeTo or toString is called.
     */
    public transient ProtoAdapter<M> adapter;

    public final void writeTo(OutputStream protoWriter) throws IOException {
        adapter.encode(protoWriter, (M) this);
    }

    @Override
    public String toString() {
        return adapter.toString((M) this);
    }
}
