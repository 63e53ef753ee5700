/*
 * Writes protobuf base-128 varints to an Okio sink, seven bits per byte with the low group first
 * and the high bit set on every byte except the last.
 */
package app.proto.wire;

import okio.BufferedSink;

import java.io.IOException;

public final class ProtoWriter {

    public final BufferedSink sink;


    public ProtoWriter(BufferedSink sink) {
        this.sink = sink;
    }

    public void writeVarint32(int value) throws IOException {
        // For example, 300 is written as 0xAC 0x02. The unsigned shift makes a negative int take
        // five bytes.
        while ((value & ~0x7F) != 0) {
            sink.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        sink.writeByte(value);
    }

    public void writeVarint64(long value) throws IOException {
        while ((value & ~0x7FL) != 0L) {
            sink.writeByte(((int) value & 0x7F) | 0x80);
            value >>>= 7;
        }
        sink.writeByte((int) value);
    }

}
