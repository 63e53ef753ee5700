package app.proto.wire;

import okio.BufferedSink;

import java.io.IOException;

/**
 * A thin wrapper that hands every value straight to the sink.
 */
public final class ProtoWriter {

    public final BufferedSink sink;


    public ProtoWriter(BufferedSink sink) {
        this.sink = sink;
    }

    public void writeVarint32(int value) throws IOException {
        sink.writeInt(value);
    }

    public void writeVarint64(long value) throws IOException {
        sink.writeLong(value);
    }

}
