package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;

import java.util.UUID;

/**
 * Stand-in for MobTech SecVerify, one-click login through the carrier (no SIM or carrier here).
 * Pre-verification fails with "no SIM/carrier" unless the system property
 * {@value #PROP_TOKEN} holds the carrier token ({@value #PROP_OPERATOR} the operator, default
 * CMCC). verify() then plays the authorization page without showing one: it opens, the user taps
 * login and the callback gets a {@link VerifyResult}. Callbacks come on the main thread.
 */
public class SecVerify {
    public static final String PROP_TOKEN = "secverify.token";
    public static final String PROP_OPERATOR = "secverify.operator";
    /** The stand-in's error code for "no SIM/carrier". */
    public static final int ERROR_NO_CARRIER = 6119140;

    private static OAuthPageEventCallback.OAuthPageEventResultCallback sPageEvents;
    private static boolean sPageOpen;

    /**
     * The timeout is ignored in this stub, unlike SecVerify, which uses it to limit how long
     * verification may take.
     */
    public static void setTimeOut(int timeout) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setUiSettings(UiSettings settings) {
    }

    public static void setLandUiSettings(UiSettings settings) {
    }

    public static void OtherOAuthPageCallBack(OAuthPageEventCallback callback) {
        sPageEvents = new OAuthPageEventCallback.OAuthPageEventResultCallback();
        callback.initCallback(sPageEvents);
    }

    public static void preVerify(final OperationCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(System.getProperty(PROP_TOKEN))) {
                callback.onFailure(noCarrier());
            } else {
                callback.onComplete(null);
            }
        });
    }

    /**
     * This stub always takes the login path, so onOtherLogin and onUserCanceled are never called,
     * whereas SecVerify calls them when the user picks another login or cancels the page.
     */
    public static void verify(final VerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String token = System.getProperty(PROP_TOKEN);
            if (TextUtils.isEmpty(token)) {
                callback.onFailure(noCarrier());
                return;
            }
            sPageOpen = true;
            if (sPageEvents != null && sPageEvents.pageOpened != null) {
                sPageEvents.pageOpened.handle();
            }
            if (sPageEvents != null && sPageEvents.loginBtnClicked != null) {
                sPageEvents.loginBtnClicked.handle();
            }
            callback.onComplete(new VerifyResult(UUID.randomUUID().toString(),
                    System.getProperty(PROP_OPERATOR, "CMCC"), token));
        });
    }

    /** Closes the authorization page, which reports pageClosed. */
    public static void finishOAuthPage() {
        if (sPageOpen) {
            sPageOpen = false;
            if (sPageEvents != null && sPageEvents.pageClosed != null) {
                sPageEvents.pageClosed.handle();
            }
        }
    }

    private static VerifyException noCarrier() {
        return new VerifyException(ERROR_NO_CARRIER, "no SIM/carrier");
    }
}
