/*
 * Owns the single TCP connection to the dispatch server, together with its reader and writer.
 * connect starts a new thread that takes the lock, tears down any previous connection and resets
 * the crypto state to the simple protocol. It then dials the current address from the network
 * settings and builds the writer, the reader and the crypto data from the new socket. close undoes
 * this in the opposite order under the same lock.
 */
package dlux.com.evos.network.impl;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;

import dlux.com.evos.network.NetworkSettings;
import dlux.com.evos.util.cryptoutil.CryptoBlockStorage;
import dlux.com.evos.util.cryptoutil.ProtocolVersion;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SocketCommunicator {
    /**
     * A single-thread scheduler handed to each SocketWriter this class builds, so queued writes
     * run one at a time and in order.
     */
    public final Scheduler wScheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    /**
     * Reentrant, so connect can call close while already holding it. Both methods guard the
     * socket, reader and writer fields with it.
     */
    public Lock lockSocketData = new ReentrantLock();

    public Socket socket;
    public SocketReader socketReader;
    public SocketWriter socketWriter;

    public void close() {
        lockSocketData.lock();
        try {
            if (socketReader != null) {
                socketReader.close();
                socketReader = null;
            }

            if (socketWriter != null) {
                socketWriter.close();
                socketWriter = null;
            }

            if (socket != null) {
                try {
                    if (!socket.isClosed())
                        socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                socket = null;
            }

            // Keys and crypto blocks are dropped on every teardown, so the next connection starts
            // without them.
            NetService.getTransientStorage().getCryptoBlockStorage().flushKeysAndCryptoblocks();
        } finally {
            lockSocketData.unlock();
        }
    }

    public void connect() {
        new Thread(() -> {
            lockSocketData.lock();
            try {
                close();
                NetService.getTransientStorage().getCryptoBlockStorage().flushKeysAndCryptoblocks();
                CryptoBlockStorage.setProtocol(ProtocolVersion.SIMPLE_VERSION.getValue());
                socket = new Socket();
                try {
                    NetworkSettings networkSettings = NetService.getTransientStorage().getNetworkSettings();
                    try {
                        Crashlytics.setString("ip", TextUtils.join(";", networkSettings.getIpAddresses()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                    }
                    // Reads block for at most 10 seconds and the connect attempt waits at most 5.
                    // For example, with two addresses and a current index of 1, the second address
                    // is dialed.
                    socket.setSoTimeout(10000);
                    socket.connect(new InetSocketAddress(networkSettings.getIpAddresses()[networkSettings.getCurrentIPIndex()], networkSettings.getPort()), 5000);
                    socketWriter = new SocketWriter(socket, wScheduler);
                    socketReader = new SocketReader(socket);
                    NetService.getTransientStorage().getCryptoBlockStorage().getInfoFromSocket(socket);
                } catch (IOException e) {
                    // On failure the socket is closed. The reader and writer stay null from the
                    // close call at the start.
                    if (socket != null && !socket.isClosed()) {
                        try {
                            socket.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                        }
                    }
                    e.printStackTrace();
                }
            } finally {
                lockSocketData.unlock();
            }
        }).start();
    }

}
