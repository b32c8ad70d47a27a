/*
 * Pairs a Runnable with one public mutable value its run method can use.
 */
package com.welrarex.middleware;

public abstract class ValueHolder<T> implements Runnable {

    public T value;

    public ValueHolder(T value) {
        this.value = value;
    }
}
