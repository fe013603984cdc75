/*
 * Holds one failure message, set at construction and never changed.
 */
package com.bazooka.networklibs.core.network;

public class NetworkError {
    private final String message;

    public NetworkError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
