/*
 * Drives the shared ApiRepository as the view models do, passing a Result callback that records
 * either the onSdSuccess value or the onError message and releases a one-count latch. Result.await
 * blocks on that latch for up to ten seconds, then idles the main looper so that whatever
 * BaseRepository posted there, such as clearing the token or starting LoginAty, has already run
 * when the assertions execute. Each test first sets up the token in MMKV under Constant.TOKEN and
 * then checks the parsed page, the error text, the cleared token or the started intent.
 */
package com.belbevik.controller.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.belbevik.controller.bean.AuditBean;
import com.belbevik.controller.bean.ListBean;
import com.belbevik.controller.constant.Constant;
import com.belbevik.controller.ui.LoginAty;
import com.belbevik.stubs.backend.BackendStandIn;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * ApiRepository and BaseRepository against the backend stand-in, called as the view models call them.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRepositoryTest {
    /**
     * One repository instance serves every test; the tests change its behaviour only through the
     * token they store in MMKV before each call.
     */
    private final ApiRepository repository = ApiRepository.getApiRepository();
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.shared();
        // ARouter keeps the Application of the first test that started it: point it at this one's
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signedInCallReachesOnSuccessWithTheParsedPage() throws Exception {
        Result<ApiResponse<String>> login = new Result<>();
        // Signs in through the repository itself, and the token in the returned data becomes the
        // stored Constant.TOKEN, so the next call goes out signed in.
        repository.login(loginBody("13800138000"), login);
        MMKV.defaultMMKV().encode(Constant.TOKEN, login.await().data.getData());

        Result<ApiResponse<ListBean<AuditBean>>> audits = new Result<>();
        // Asks for page 2, which holds only the 3 tasks left after the first 15.
        repository.getMyAudit(2, audits);

        // 18 tasks wait for review: page 2 of 15 holds the last 3
        assertEquals(3, audits.await().data.getData().getList().size());
        // No await is needed here, because the first await has already filled audits.data.
        assertEquals("素材审核", audits.data.getData().getList().get(0).getTaskTypeName());
    }

    @Test
    public void unknownTokenClearsItAndOpensLogin() throws Exception {
        MMKV.defaultMMKV().encode(Constant.TOKEN, "expired");
        Result<ApiResponse<JsonObject>> user = new Result<>();
        repository.getUserInfo(user);

        // await has already run the main-looper work, so the token removal and the LoginAty start
        // are visible on the next lines.
        assertEquals("登录已过期，请重新登录", user.await().error);
        assertNull(MMKV.defaultMMKV().decodeString(Constant.TOKEN));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginAty.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("logout", false));
    }

    @Test
    public void errorBodyThatIsNotJsonReportsTheHttpMessage() throws Exception {
        Result<ApiResponse<JsonObject>> upload = new Result<>();
        repository.uploadFile(backend.getBaseUrl() + "no/such/upload", loginBody("x"), upload);

        assertEquals("Not Found", upload.await().error);
    }

    @Test
    public void refusedSignInReportsTheServersMessage() throws Exception {
        Result<ApiResponse<String>> login = new Result<>();
        repository.login(loginBody("10000000000"), login);

        assertEquals("用户不存在或密码错误", login.await().error);
    }

    private static RequestBody loginBody(String username) {
        return RequestBody.create("{\"username\":\"" + username + "\",\"password\":\"04a1b2\"}",
                MediaType.parse("application/json; charset=utf-8"));
    }

    /** A callback that keeps what arrived, and waits for it. */
    private static class Result<T> extends BaseCallBack<T> {
        /**
         * Whichever callback arrives first releases await; a later callback would still overwrite
         * its field but cannot count down again.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        T data;
        String error;

        @Override
        public void onSdSuccess(T t) {
            data = t;
            done.countDown();
        }

        @Override
        public void onError(String msg) {
            error = msg;
            done.countDown();
        }

        Result<T> await() throws InterruptedException {
            // The latch's countDown/await pairing makes the fields written on the network thread
            // visible here; if neither callback fires within ten seconds, the test fails.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // what BaseRepository posted to the main thread (toast, navigation)
            shadowOf(Looper.getMainLooper()).idle();
            return this;
        }
    }
}
