/*
 * Being generic over the data type lets one envelope class wrap every reply payload. success, code
 * and message can be set, while data has no setter and can only be read.
 */
package com.synevia.calbetec.beans.net;

/**
 * Reply envelope of every server call: success flag, code, message and the data.
 */
public class ResBase<T> {
    private boolean success;
    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }
}
