/*
 * A callback with a single success method that receives the parsed bean; it has no failure method.
 */
package com.app.lib.listener;

/**
 * Hands on a bean fetched from the server.
 */
public interface BeanCallback<T> {
    void onSuccess(T bean);
}
