package dlux.com.evos.model.dao;

/**
 * One server address as the dispatcher's settings list gives it: an IP and its port.
 */
public class IPPort {

  public final String ip;
  public final int port;

  public IPPort(String ip, int port) {
    this.ip = ip;
    this.port = port;
  }

  public String getIp() {
    return ip;
  }

  public int getPort() {
    return port;
  }
}
