package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for RongCloud IMLib's MessageContent, the base of every message type. A type carries
 * {@link io.rong.imlib.MessageTag}, a {@code (byte[] data)} constructor that reads its JSON and
 * {@link #encode()} that writes it.
 */
public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
