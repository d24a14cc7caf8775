package com.garmetro.mylibrary.exception;

/**
 * 无网络时交给onError的异常
 */
public class NetException extends Exception {
    public NetException() {
        super("network is not available");
    }
}
