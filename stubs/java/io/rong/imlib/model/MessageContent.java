package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib's MessageContent, the base of every message type. A type carries
 * {@link io.rong.imlib.MessageTag}, a {@code (byte[] data)} constructor that reads its JSON and
 * {@link #encode()} that writes it.
 */
public abstract class MessageContent {

    /**
     * The real base class also implements Parcelable; this one asks its types only for encode().
     */
    public abstract byte[] encode();
}
