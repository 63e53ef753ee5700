/*
 * Lists the protobuf wire types, each declared with its numeric wire code.
 */
package app.proto.wire;

public enum WireType {
    VARINT(0),
    FIXED64(1),
    LENGTH_DELIMITED(2),
    FIXED32(5);

    WireType(int value) {
    }
}
