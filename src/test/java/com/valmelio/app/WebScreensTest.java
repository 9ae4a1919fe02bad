/*
 * Exercises MainActivity's web-based screens under Robolectric. It covers each bottom tab's title
 * and page, the consent dialog on first start, the agreement screens that the dialog and login
 * links open, and the calls a page makes through the object registered on the WebView as android.
 * Navigation is checked by taking the next started Intent from the shadow application. A target
 * activity is built from that intent only where its content is checked. Settings go through sp(),
 * so a consent or login saved in one step is what the next start sees.
 */
package com.valmelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmelio.app.Bean.UserBean;
import com.valmelio.app.Tools.SpTools;
import com.valmelio.app.base.ApplicationContext;
import com.valmelio.app.ui.JavascriptInterface;
import com.valmelio.app.ui.JsApi;
import com.valmelio.app.ui.LoginActivity;
import com.valmelio.app.ui.RecorderActivity;
import com.valmelio.app.ui.WebViewActivity;
import com.valmelio.app.ui.XyActivity;
import com.valmelio.app.ui.YsActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wendu.dsbridge.CompletionHandler;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static SpTools sp() {
        return ApplicationContext.getInstance().getSpTools();
    }

    /**
     * Each call removes the intent it returns from the shadow's queue, so calls must come in the
     * order the screens were started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static TextView title(View root) {
        return (TextView) root.findViewById(R.id.top_bar_titleTv);
    }

    private static String page(View root) {
        return shadowOf((WebView) root.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void eachTabShowsItsTitleAndPage() {
        // A UserBean holding only a token is enough here. The mine tab's page carries that token
        // as a query parameter: user?token=t1.
        sp().saveLogin(new Gson().fromJson("{\"token\":\"t1\"}", UserBean.class));
        MainActivity activity = start();
        int[] tabs = {R.id.tab_device, R.id.tab_quality, R.id.tab_production, R.id.tab_mine};
        String[] titles = {"首页", "分类", "课程", "我的"};
        String[] pages = {"index", "type", "live", "user?token=t1"};
        // Tabs are clicked from last to first, so the loop ends back on the home tab.
        for (int i = tabs.length - 1; i >= 0; i--) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            int shown = 0;
            // Fragments of other tabs stay attached but hidden. Exactly one visible fragment must
            // carry the clicked tab's title and URL.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (!fragment.isHidden()) {
                    shown++;
                    assertEquals(titles[i], title(fragment.getView()).getText().toString());
                    assertEquals("https://portal.example/index/index/" + pages[i], page(fragment.getView()));
                }
            }
            assertEquals(1, shown);
        }
    }

    @Test
    public void agreeingStoresConsentSoTheNextStartDoesNotAsk() {
        start();
        // With no consent stored, the start shows the consent dialog, so the latest dialog is that
        // one.
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.continue_btn).performClick();
        assertFalse(consent.isShowing());
        assertTrue(sp().getYszc());
        start();
        // The shadow keeps every dialog shown during the test, so a count still at 1 means the
        // second start showed no new dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refusingConsentClosesTheScreen() {
        MainActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(sp().getYszc());
    }

    @Test
    public void consentAndLoginLinksOpenTheAgreementScreensWithTheirTitle() {
        // The login screen is built up front, so both of its agreement links can be clicked inside
        // the loop next to the dialog's links.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int[] loginLinks = {R.id.mtxt_xieyi, R.id.mtxt_zhengce};
        start();
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // The loop expects the two clickable spans in this order and checks each one against its
        // bracketed word before clicking it.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] words = {"《服务协议》", "《隐私政策》"};
        // This list type requires YsActivity to be an XyActivity, so one variable covers both
        // screens.
        List<Class<? extends XyActivity>> screens = Arrays.asList(XyActivity.class, YsActivity.class);
        int[] texts = {R.string.fwxy, R.string.yszc};
        for (int i = 0; i < 2; i++) {
            assertEquals(words[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // onClick is called directly on the span, with the content view as its widget.
            links[i].onClick(content);
            Intent intent = nextStarted();
            assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
            login.findViewById(loginLinks[i]).performClick();
            assertEquals(screens.get(i).getName(), nextStarted().getComponent().getClassName());
            // The screen is built from the consent link's intent, so the title and text checked
            // below are those the dialog's link passes.
            XyActivity screen = Robolectric.buildActivity(screens.get(i), intent).setup().get();
            // From the six characters of 《服务协议》, substring(1, 5) keeps indexes 1 to 4, which gives
            // 服务协议, the expected title.
            assertEquals(words[i].substring(1, 5), title(screen.getWindow().getDecorView()).getText().toString());
            assertEquals(screen.getString(texts[i]), ((TextView) screen.findViewById(R.id.agreement_text)).getText().toString());
            screen.findViewById(R.id.top_bar_left_back).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void pageCallsThroughTheBridgeStartTheRightScreens() {
        MainActivity activity = start();
        // The bridge is fetched from the shadow WebView under the name android. Its methods are
        // then called directly, as a page script would call them.
        JavascriptInterface bridge = (JavascriptInterface) shadowOf((WebView) activity.findViewById(R.id.webview))
                .getJavascriptInterface("android");

        bridge.showInfoFromJs("hi");
        assertEquals("JS页面输入内容：hi", ShadowToast.getTextOfLatestToast());

        bridge.openWin("course/7");
        Intent intent = nextStarted();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The relative path course/7 must come out joined to the web base as this full URL.
        assertEquals("https://app.example/course/7", page(web.getWindow().getDecorView()));
        web.findViewById(R.id.top_bar_left_back).performClick();
        assertTrue(web.isFinishing());

        // A token is stored first, so logOut has something to clear.
        sp().saveLogin(new Gson().fromJson("{\"token\":\"t2\"}", UserBean.class));
        bridge.logOut();
        assertNull(sp().getUserToken());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        bridge.openVoice("q1");
        assertEquals(RecorderActivity.class.getName(), nextStarted().getComponent().getClassName());
        bridge.goHome();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        bridge.openLoginWin();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void jsApiHandsBackTheCallersArgument() throws Exception {
        // A two-slot array captures each handler's value. Because the checks run right after the
        // calls, JsApi must complete within each call.
        final Object[] completed = new Object[2];
        JsApi api = new JsApi();
        api.openWin("a", new CompletionHandler() {
            @Override
            public void complete(Object value) {
                completed[0] = value;
            }
        });
        api.asyn("b", new CompletionHandler() {
            @Override
            public void complete(Object value) {
                completed[1] = value;
            }
        });
        assertEquals("a", completed[0]);
        assertEquals("b", completed[1]);
        assertEquals("c", api.syn("c"));
    }
}
