/*
 * Base for packet parsers: parseFrom runs the subclass's decodeProcess, ignores its return value
 * and reports an IOException to the log and Crashlytics instead of rethrowing it.
 */
package dlux.com.evos.network.rx.proto.parsers;

import android.util.Log;

import com.google.protobuf.MessageLite;

import com.crashlytics.android.Crashlytics;

import dlux.com.evos.network.RPacket;

import java.io.IOException;

public abstract class AbstractProtoParser {
  public abstract MessageLite decodeProcess(RPacket packet) throws IOException;

  public void onDebugLog(MessageLite message) {
    Log.d("RxPP", message.toString());
  }

  public void parseFrom(RPacket packet) {
    try {
      decodeProcess(packet);
    } catch (IOException e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }
}
