/*
 * Generic Gson wrapper; getData returns the parsed data value, or null.
 */
package com.bazooka.networklibs.core.network;

/** {"data": T} */
public class NetResponse<T> {
    private T data;

    public T getData() {
        return data;
    }
}
