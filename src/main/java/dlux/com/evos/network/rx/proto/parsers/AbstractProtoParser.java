package dlux.com.evos.network.rx.proto.parsers;

import android.util.Log;

import c.c.d.r;

import com.crashlytics.android.Crashlytics;

import dlux.com.evos.network.RPacket;

import java.io.IOException;

public abstract class AbstractProtoParser {
  public abstract r decodeProcess(RPacket packet) throws IOException;

  public void onDebugLog(r message) {
    Log.d("RxPP", message.toString());
  }

  /**
   * Decode failures are logged and reported but never thrown. Callers see only the fields a
   * subclass left behind.
   */
  public void parseFrom(RPacket packet) {
    try {
      decodeProcess(packet);
    } catch (IOException e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }
}
