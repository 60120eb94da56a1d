/*
 * Sends HTTP requests with HttpTask to TestBackend and waits with TestBackend.await until the
 * Reply callback's onFinish sets finished. Reply records whichever of onSuccess, onError or
 * onBusiError fires, so each test reads one field afterwards. The anonymous Reply subclasses keep
 * their type argument visible to reflection at runtime. Events collects the messages of
 * RefreshDataEvents posted on EventBus.
 */
package com.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.brivoto.tcky.TestBackend;
import com.brivoto.tcky.model.LoginBean;
import com.brivoto.tcky.model.UserInfoBean;
import com.brivoto.tcky.server.AccountApi;
import com.google.gson.JsonObject;
import com.lib.config.Constant;
import com.lib.config.UrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.net.callback.SimpleCallback;
import com.lib.net.error.BusinessError;
import com.lib.net.error.Error;
import com.lib.other.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Requests built with HttpParam go over HTTP to the backend stand-in, with the headers and the
 * response interceptor HttpHelper registers (App.onCreate).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void logsInWithAnSmsCodeThenReadsTheProfileWithTheSessionHeaders() {
        String phone = "13900000011";
        // Sending the code must raise no error; the code is read back from AccountApi for the
        // login below.
        assertNull(send(new HttpParam(UrlConfig.SEND_CODE + "?userPhone=" + phone).json(true).get(), new Reply<String>() {}).error);

        LoginBean login = send(new HttpParam(UrlConfig.LOGIN).param("userPhone", phone)
                .param("code", AccountApi.codeSentTo(phone)).json(true).post(), new Reply<LoginBean>() {}).data;
        assertNotNull(login.getRcToken());
        // AccountApi.session gives the headers the backend saw with this token, showing the device
        // type and hospital id were added.
        JsonObject session = AccountApi.session(login.getToken());
        assertEquals("android", session.get("DevType").getAsString());
        assertEquals(Constant.HOSPITAL_ID, session.get("HospitalId").getAsString());

        // Storing the token makes the next request carry this session; USER_FIND returns the
        // profile as JSON text, parsed here.
        UserUtil.getInstance().setToken(login.getToken());
        String profile = send(new HttpParam(UrlConfig.USER_FIND).json(true).post(), new Reply<String>() {}).data;
        assertEquals(phone, JSON.parseObject(profile, UserInfoBean.class).getUserPhone());
    }

    @Test
    public void aMessageToShowIsToastedByTheInterceptorUnlessItIsDisabled() {
        Reply<LoginBean> shown = send(new HttpParam(UrlConfig.LOGIN).param("userPhone", "13900000012")
                .param("code", "000000").json(true).post(), new Reply<LoginBean>() {});
        // The interceptor shows the business error as a toast and does not pass it to onBusiError.
        assertNull(shown.busiError);
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());

        // With disableIntercept the same failure reaches onBusiError with its code and message.
        BusinessError error = send(new HttpParam(UrlConfig.LOGIN).param("userPhone", "13900000012")
                .param("code", "000000").json(true).post().disableIntercept(), new Reply<LoginBean>() {}).busiError;
        assertEquals("40002", error.getBusiCode());
        assertEquals("验证码错误或已失效", error.getMessage());
    }

    @Test
    public void anInvalidTokenIsToastedAndPostsTokenOut() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // A token the backend rejects as invalid.
        UserUtil.getInstance().setToken("expired");
        Reply<String> reply = send(new HttpParam(UrlConfig.USER_FIND).json(true).post(), new Reply<String>() {});
        // Unregistered as soon as the request is done so events from later tests are not
        // collected.
        EventBus.getDefault().unregister(events);

        // The invalid token is handled by the interceptor rather than reported as a transport
        // error.
        assertNull(reply.error);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(events.messages.contains(Constant.TOKEN_OUT));
    }

    /**
     * The reply is both the callback and the result holder, returned once onFinish has run.
     */
    private <T> Reply<T> send(HttpParam param, Reply<T> reply) {
        HttpTask.with(this).param(param).request(reply);
        TestBackend.await(() -> reply.finished);
        return reply;
    }

    /** Keeps what a request gave back. */
    static class Reply<T> extends SimpleCallback<T> {
        T data;
        Error error;
        BusinessError busiError;
        /**
         * Set only by onFinish; send polls on it.
         */
        boolean finished;

        @Override
        public void onSuccess(T data, Map<String, String> headers) {
            this.data = data;
        }

        @Override
        public void onError(Error error, Map<String, String> headers) {
            this.error = error;
        }

        @Override
        public void onBusiError(BusinessError error, Map<String, String> headers) {
            busiError = error;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    public static class Events {
        /**
         * Keeps each RefreshDataEvent message so the test can look for TOKEN_OUT among them.
         */
        final List<String> messages = new ArrayList<>();

        @Subscribe
        public void on(RefreshDataEvent event) {
            messages.add(event.getMsg());
        }
    }
}
