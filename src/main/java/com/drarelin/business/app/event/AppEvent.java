/*
 * Event message with an int code and an optional payload whose type depends on the code, such as a
 * Boolean for code 4.
 */
package com.drarelin.business.app.event;

public class AppEvent {
    private int code;

    private Object payload;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }


}
