/*
 * WebSocket client built on the Java-WebSocket library with the RFC 6455 draft, with one lazily
 * created shared instance; all four event callbacks have empty bodies.
 */
package com.obberia.util;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {
    private static JWebSocketClient jWebSocketClient = null;

    /**
     * The URI only matters on the first call; later calls return the existing instance whatever
     * URI they pass.
     */
    public synchronized static JWebSocketClient getInstance(URI uri){
        if(jWebSocketClient == null){
            jWebSocketClient = new JWebSocketClient(uri);
        }
        return jWebSocketClient;
    }
    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {

    }

    @Override
    public void onError(Exception ex) {

    }

}
