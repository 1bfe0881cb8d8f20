/*
 * Immutable holder of one message string, created only through the static getInstance factory.
 */
package com.sq.jingqi.bean;

public class MessageWrap {
    public final String message;

    private MessageWrap(String message) {
        this.message = message;
    }

    public static MessageWrap getInstance(String message) {
        return new MessageWrap(message);
    }
}
