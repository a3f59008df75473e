/*
 * A mutable holder pairing an OkHttp WebSocket with its address and a connection state, which
 * starts idle.
 */
package com.xm.xmcommon.business.socket.bean;

import okhttp3.WebSocket;

public class XMSocketInfo {

    private WebSocket webSocket;
    /**
     * Holds one of the STATE_ constants, but setState accepts any int and checks no transitions.
     */
    private int state;//状态

    public static final int STATE_IDLE = 0;//空闲/初始态
    public static final int STATE_CONNECTING = 1;//连接中
    public static final int STATE_CONNECTED = 2;//已经连接
    public static final int STATE_DISCONNECTED = 3;//断开连接


    public XMSocketInfo(){
        state = STATE_IDLE;
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    /**
     * Stays null until set, so callers must check it before sending.
     */
    public void setWebSocket(WebSocket webSocket) {
        this.webSocket = webSocket;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private String socketAddress;//websocket地址

    public String getSocketAddress() {
        return socketAddress;
    }

    public void setSocketAddress(String socketAddress) {
        this.socketAddress = socketAddress;
    }
}
