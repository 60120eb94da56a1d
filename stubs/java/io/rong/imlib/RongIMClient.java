package io.rong.imlib;

/**
 * Stand-in for RongCloud IMLib's client: here only the callback types of the local IM engine
 * ({@link io.rong.imkit.RongIM}).
 */
public class RongIMClient {

    /**
     * ErrorCode here has only UNKNOWN, while the real client's enum lists many numbered error
     * codes.
     */
    public enum ErrorCode {
        UNKNOWN
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31004);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }
}
