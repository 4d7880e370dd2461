package com.mirevio.byb.physician.standin;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * Stand-in for the server's chat socket (/weitang/im-websocket, which pd.service.ChatSocketService
 * opens), tests and the start command only: a Java-WebSocket server on 127.0.0.1 that accepts a
 * signed-in doctor's socket (the Authorization header of the app's requests), pushes each new message
 * a patient writes to that doctor's open sockets, and closes them (going away) when the stand-in
 * stops. It keeps only the open sockets; the heartbeat the app sends needs no answer.
 */
class ImSocket extends WebSocketServer {

    static final String PATH = "/weitang/im-websocket";

    /** The doctor (user id) an Authorization header signs for, or null. */
    private final Function<String, Long> mDoctorOf;
    private final Map<Long, List<WebSocket>> mOpen = new HashMap<>();
    private final CountDownLatch mStarted = new CountDownLatch(1);

    ImSocket(Function<String, Long> doctorOf) {
        super(new InetSocketAddress("127.0.0.1", 0));
        mDoctorOf = doctorOf;
        setReuseAddr(true);
    }

    /** Starts listening; returns once the port is bound. */
    void begin() {
        start();
        try {
            mStarted.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Closes every socket (going away) and stops listening. */
    void end() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Pushes a text to each open socket of the doctor. */
    synchronized void push(long doctorId, String text) {
        for (WebSocket socket : mOpen.getOrDefault(doctorId, new ArrayList<>())) {
            socket.send(text);
        }
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        Long doctor = handshake.getResourceDescriptor().equals(PATH) ? mDoctorOf.apply(handshake.getFieldValue("Authorization")) : null;
        if (doctor == null) {
            socket.close(CloseFrame.POLICY_VALIDATION, "登录过期,请重新登录");
            return;
        }
        socket.setAttachment(doctor);
        synchronized (this) {
            mOpen.computeIfAbsent(doctor, k -> new ArrayList<>()).add(socket);
        }
    }

    @Override
    public synchronized void onClose(WebSocket socket, int code, String reason, boolean remote) {
        Long doctor = socket.getAttachment();
        if (doctor != null) {
            mOpen.getOrDefault(doctor, new ArrayList<>()).remove(socket);
        }
    }

    @Override
    public void onMessage(WebSocket socket, String message) {
        // The app's heartbeat ("-1"): the socket stays open.
    }

    @Override
    public void onError(WebSocket socket, Exception ex) {
    }

    @Override
    public void onStart() {
        mStarted.countDown();
    }
}
