/*
 * Robolectric tests that drive login, registration, the loading dialog, downloads and the
 * parameter builders against a local PortalServer, started once for the class. The tests seed and
 * read the server's users and codes maps, click real views, and check toasts, dialogs, stored
 * settings and started activities. Where a result comes back over the network, Portal.await comes
 * before the assertions that depend on it.
 */
package com.valmelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.valmelio.app.Bean.UserBean;
import com.valmelio.app.Tools.SpTools;
import com.valmelio.app.base.ApplicationContext;
import com.valmelio.app.customerView.CommonLoadingDialog;
import com.valmelio.app.http.CallNet;
import com.valmelio.app.http.ConnectTask;
import com.valmelio.app.http.DialogManager;
import com.valmelio.app.http.DownFileBean;
import com.valmelio.app.http.ParamBean;
import com.valmelio.app.http.ParamUtil;
import com.valmelio.app.http.nohttp.NoHttpDownLoadListener;
import com.valmelio.app.ui.LoginActivity;
import com.valmelio.app.ui.RegisterActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private static PortalServer portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        // One server serves every test in the class, and stopPortal shuts it down after the last
        // one.
        portal = Portal.start();
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    private static SpTools sp() {
        return ApplicationContext.getInstance().getSpTools();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The agreement checkbox is clicked only when it is not already selected, because the choice
     * is stored and a new login screen can start with it checked, as the agreement test shows.
     */
    private static LoginActivity login(String mobile, String pass) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (!activity.findViewById(R.id.agreen_fwxy).isSelected()) {
            activity.findViewById(R.id.agreen_fwxy).performClick();
        }
        type(activity, R.id.username, mobile);
        type(activity, R.id.password, pass);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    /**
     * True once the newest dialog shown is no longer showing.
     */
    private static boolean loadingClosed() {
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void loginStoresTheTokenAndOpensTheMainScreen() throws Exception {
        portal.users.put("13800000001", "secret");
        login("13800000001", "secret");
        // The loading dialog must be up straight after the click, before any reply arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CommonLoadingDialog && loading.isShowing());
        Portal.await(() -> sp().getUserToken() != null);
        // By the time the token is stored, the dialog is closed and MainActivity is the next
        // started activity.
        assertFalse(loading.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        portal.users.put("13800000002", "secret");
        login("13800000002", "wrong");
        // Each refusal shows the text the server sent: a wrong password and an unknown number give
        // different messages, and no token is stored.
        Portal.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(sp().getUserToken());
        login("13800000009", "secret");
        Portal.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginChecksAgreementThenNameThenPasswordAndSendsNothing() {
        // Each click fails on the first unmet check, in this order: agreement, then user name,
        // then password.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("请先勾选服务协议", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.agreen_fwxy).performClick();
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.username, "13800000003");
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No loading dialog means none of these clicks sent a request.
        assertNull(ShadowDialog.getLatestDialog());
        // Ticking the checkbox is stored at once, so a second login screen opens with it already
        // ticked.
        assertTrue(sp().getYhxy());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.findViewById(R.id.agreen_fwxy).isSelected());
    }

    @Test
    public void smsCodeThenRegisterClosesTheScreen() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Button codeButton = (Button) activity.findViewById(R.id.mbut_getyzm);
        type(activity, R.id.username, "1390000000");
        // A ten-digit number is refused locally, and the button stays enabled.
        codeButton.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(codeButton.isEnabled());

        type(activity, R.id.username, "13900000001");
        codeButton.performClick();
        Portal.await(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(codeButton.isEnabled());
        // The button text counts down after a code is sent; reaching "59" shows that the countdown
        // has started.
        Portal.await(() -> "59".equals(codeButton.getText().toString()));
        String code = portal.codes.get("13900000001");

        type(activity, R.id.password, "pw");
        // Picks a code that is sure to differ from the real one: "111111" if the real one is
        // "000000", and "000000" otherwise.
        type(activity, R.id.code_text, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.register_btn).performClick();
        Portal.await(NetworkTest::loadingClosed);
        assertFalse(activity.isFinishing());
        // A wrong code lets the request finish without closing the screen or creating the user.
        assertFalse(portal.users.containsKey("13900000001"));

        type(activity, R.id.code_text, code);
        activity.findViewById(R.id.register_btn).performClick();
        Portal.await(activity::isFinishing);
        // With the right code, the screen finishes and the server keeps the typed password.
        assertEquals("pw", portal.users.get("13900000001"));
    }

    @Test
    public void serverDownOrUnknownHostReachesTheTaskAs404() throws Exception {
        int closedPort;
        // Opening a socket on port 0 gets a free port; closing it leaves that port with no
        // listener, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            // A refused connection and a host in the reserved .invalid domain, which never
            // resolves, must both reach onFailure with code 404.
            for (String down : new String[] {"http://127.0.0.1:" + closedPort + "/api/", "http://nohost.invalid/api/"}) {
                System.setProperty("valmelio.api", down);
                // A one-element array lets the anonymous task store the result that the lambda
                // below reads.
                final int[] failure = {0};
                CallNet.callNetNohttp(ParamUtil.create("login/accountLogin", null), new ConnectTask<UserBean>(new TypeToken<UserBean>() {
                }, activity) {
                    @Override
                    public void onFailure(int error, String msg) {
                        super.onFailure(error, msg);
                        failure[0] = error;
                    }
                });
                Portal.await(() -> failure[0] != 0);
                assertEquals(404, failure[0]);
            }

            // valmelio.api still points at the unresolvable host here, so the code request fails;
            // the button is disabled on click and must become enabled again.
            Button codeButton = (Button) activity.findViewById(R.id.mbut_getyzm);
            type(activity, R.id.username, "13900000002");
            codeButton.performClick();
            assertFalse(codeButton.isEnabled());
            Portal.await(codeButton::isEnabled);
        } finally {
            // Restored in finally so that later tests reach the portal even when an assertion here
            // fails.
            System.setProperty("valmelio.api", "http://127.0.0.1:" + portal.getPort() + "/api/");
        }
    }

    @Test
    public void loadingDialogOfARegisteredScreenShowsAndIsDroppedOnDismiss() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DialogManager manager = DialogManager.getInstance();
        manager.initCommonLoading(activity);
        manager.show(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        manager.dismiss(activity);
        assertFalse(first.isShowing());
        // After dismiss, the next show brings up a new dialog, so a dismissed dialog is not
        // reused.
        manager.show(activity);
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadSavesEachFileAndReportsEachResult() throws Exception {
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            // The body is the request path, and paths longer than six bytes get 404: "/a.txt" is
            // six bytes and gets 200, while "/missing" is eight and gets 404.
            exchange.sendResponseHeaders(body.length > 6 ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        files.start();
        String base = "http://127.0.0.1:" + files.getAddress().getPort() + "/";
        String folder = RuntimeEnvironment.getApplication().getCacheDir() + "/down";
        final Map<Integer, Object> results = new HashMap<>();
        // The three beans get the what values 0, 1 and 2 from their list positions, and these key
        // the results map.
        CallNet.downNetNohttp(new ArrayList<>(Arrays.asList(new DownFileBean(base + "a.txt", folder, "a.txt"),
                new DownFileBean(base + "b.txt", folder, "b.txt"), new DownFileBean(base + "missing", folder, "c.txt"))),
                new NoHttpDownLoadListener() {
                    @Override
                    public void onFinish(int what, String filePath) {
                        results.put(what, filePath);
                    }

                    @Override
                    public void onDownloadError(int what, Exception exception) {
                        results.put(what, exception);
                    }
                });
        Portal.await(() -> results.size() == 3);
        files.stop(0);
        // Each saved file holds the path the server echoed, read from the path the listener
        // received.
        assertEquals("/a.txt", new String(Files.readAllBytes(new File((String) results.get(0)).toPath())));
        assertEquals("/b.txt", new String(Files.readAllBytes(new File((String) results.get(1)).toPath())));
        assertTrue(results.get(2) instanceof Exception);
        // The failed download leaves no file under its target name.
        assertFalse(new File(folder, "c.txt").exists());
    }

    @Test
    public void tokenBuildersCarryTheStoredToken() {
        // Every token-carrying builder below reads the token of this stored user.
        sp().saveLogin(new Gson().fromJson("{\"token\":\"tok\"}", UserBean.class));
        Map<String, Object> params = ParamUtil.init();
        params.put("id", 5);
        ParamBean my = ParamUtil.createMy("course/buy", params);
        assertEquals("course/buy", my.getAct());
        // createMy adds the token to the caller's map and keeps its existing entries.
        assertEquals("tok", my.getParams().get("token"));
        assertEquals(5, my.getParams().get("id"));
        Map<String, Object> page = ParamUtil.createMyPageInfo("course/list", 2).getParams();
        assertEquals("tok", page.get("token"));
        assertEquals(2, page.get("pageNumber"));
        // The two page builders use different keys and sizes: pageNumber with a pageSize of 3, and
        // pageindex with a pagesize of 20.
        assertEquals(3, page.get("pageSize"));
        Map<String, Object> search = ParamUtil.createMyPageOtherInfoSearch("course/search", 4, null).getParams();
        assertEquals("tok", search.get("token"));
        assertEquals(4, search.get("pageindex"));
        assertEquals(20, search.get("pagesize"));
        // The plain create builder adds no token.
        assertNull(ParamUtil.create("course/all", null).getParams().get("token"));
    }
}
