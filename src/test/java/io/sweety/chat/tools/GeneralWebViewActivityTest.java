/*
 * Opens GeneralWebViewActivity pages through PageGuider and GeneralWebViewActivity.start under
 * Robolectric. It checks the title bar, the menu actions, the user refresh after a page closes,
 * and the qplusObj JavaScript interface, called directly from Java. Each test signs in, starts a
 * page from a plain home activity and follows the started Intent. url() reads the WebBundle url of
 * the page a page starts next, and loaded() reads what its WebView last loaded. The save tests
 * first put a directory where the image would be written, to force the failure path, then delete
 * it so the save succeeds.
 */
package io.sweety.chat.tools;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.bean.user.LoggedInUser;
import io.sweety.chat.manager.PageGuider;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.manager.config.ServerConfig;
import io.sweety.chat.tools.js.QPlusJsBridge;
import io.sweety.chat.tools.webview.WebBundle;
import io.sweety.chat.ui.user.SharePosterDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.torletor.core.widgets.bottomdialog.BottomMenuDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static io.sweety.chat.TestSupport.await;
import static io.sweety.chat.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PageGuider's web pages (card, menus, back, destroy action) and the qplusObj bridge as a page calls it. */
@RunWith(RobolectricTestRunner.class)
public class GeneralWebViewActivityTest {
    /**
     * Plain activity that serves as the launcher for every page in a test.
     */
    private AppCompatActivity home;

    @Before
    public void setUp() {
        // Long.MIN_VALUE / 2 lets the first tap of each test pass the click debounce whatever
        // earlier tests did. It also leaves room to subtract it from the current time without
        // overflow, which Long.MIN_VALUE itself would not.
        ReflectionHelpers.setStaticField(io.sweety.chat.tools.FastClickDetector.class, "lastTime", Long.MIN_VALUE / 2); // a fresh process
        TestSupport.backend();
        TestSupport.serverConfig();
        home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static String url(Activity from) {
        // Consumes the next started Intent, asserts that it targets GeneralWebViewActivity and
        // returns the url from its serialized "bundle" extra.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), next.getComponent().getClassName());
        return ((WebBundle) next.getSerializableExtra("bundle")).url;
    }

    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void vipCardHasNoBackClosesByItsIconAndThenRefreshesTheUser() {
        String mobile = "13900010041";
        TestSupport.signedIn(mobile, 1);
        PageGuider.buyVipCard(home);
        ActivityController<GeneralWebViewActivity> card =
                Robolectric.buildActivity(GeneralWebViewActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // The VIP card loads ServerConfig.h5Vip. Its back button is INVISIBLE, so the layout keeps
        // its space, and it has exactly one menu item.
        assertEquals(ServerConfig.h5Vip, loaded(card.get()));
        assertEquals(View.INVISIBLE, card.get().findViewById(R.id.titleBarLeft).getVisibility());
        ViewGroup menus = card.get().findViewById(R.id.titleBarMenus);
        assertEquals(1, menus.getChildCount());

        synchronized (TestSupport.backend().store()) { // paid on the page
            TestSupport.backend().store().account(mobile).addProperty("isVip", 1);
        }
        // The single menu item finishes the page. pause() is driven by hand because finishing does
        // not run the lifecycle under Robolectric, and the test then waits for UserManager to
        // report VIP.
        tap(menus.getChildAt(0));
        assertTrue(card.get().isFinishing());
        card.pause();
        assertTrue(await(() -> UserManager.get().getUser().isVip(), 5000));
    }

    @Test
    public void walletAndMemberPagesOpenTheirRecordsFromTheMenu() throws Exception {
        TestSupport.signedIn("13900010042", 1);
        // The wallet page's menu must open h5PayIntegralRecord and the member page's must open
        // h5PayRecord. Both show a back button and a "充值记录" menu.
        for (String record : new String[]{ServerConfig.h5PayIntegralRecord, ServerConfig.h5PayRecord}) {
            if (record.equals(ServerConfig.h5PayRecord)) PageGuider.buyVip(home);
            else PageGuider.openWallet(home);
            Activity page = TestSupport.followNext(home, 1000);
            assertEquals(View.VISIBLE, page.findViewById(R.id.titleBarLeft).getVisibility());
            TextView menu = (TextView) ((ViewGroup) page.findViewById(R.id.titleBarMenus)).getChildAt(0);
            assertEquals("充值记录", menu.getText().toString());
            tap(menu);
            assertEquals(record, url(page));
        }
    }

    @Test
    public void bridgeGivesTokenAndUserOpensPagesUploadsPhotosAndSavesThePoster() throws Exception {
        String mobile = "13900010043";
        JsonObject account = TestSupport.signedIn(mobile, 2);
        GeneralWebViewActivity.start(home, ServerConfig.h5Invite);
        GeneralWebViewActivity page = (GeneralWebViewActivity) TestSupport.followNext(home, 1000);
        WebView web = page.findViewById(R.id.webView);
        // Fetches the object registered under "qplusObj", so the test calls the same methods a
        // page script would.
        QPlusJsBridge js = (QPlusJsBridge) shadowOf(web).getJavascriptInterface("qplusObj");

        assertEquals(UserManager.get().getToken(), js.getToken());
        assertEquals(account.get("userId").getAsString(), new Gson().fromJson(js.getUser(), LoggedInUser.class).userId);
        // The nickname is changed in the store, and invalidateUserCache then makes UserManager
        // fetch the user again asynchronously, which await polls for.
        synchronized (TestSupport.backend().store()) {
            account.addProperty("nickname", "新名字");
        }
        js.invalidateUserCache();
        assertTrue(await(() -> "新名字".equals(UserManager.get().getUser().nickname), 5000));

        String rules = ServerConfig.h5Invite + "/rules";
        js.open(rules);
        assertEquals(rules, url(page));
        // The second argument is a JSON menu with a title and a link. The framed page loads the
        // first url, and its menu, labelled with that title, opens the link.
        js.openFrameWithMenu(ServerConfig.h5Vip, "{\"title\":\"规则\",\"link\":\"" + rules + "\"}");
        Activity framed = TestSupport.followNext(page, 1000);
        assertEquals(ServerConfig.h5Vip, loaded(framed));
        TextView menu = (TextView) ((ViewGroup) framed.findViewById(R.id.titleBarMenus)).getChildAt(0);
        assertEquals("规则", menu.getText().toString());
        tap(menu);
        assertEquals(rules, url(framed));

        js.selectPhotos(1, "onPhotos");
        // Idling the main looper runs the queued work before the picker Intent is read. The result
        // carries a copy of the seed PNG as ClipData, and the page is answered with a javascript:
        // url that calls onPhotos with a new Array.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        File image = new File(page.getCacheDir(), "picked.png");
        Files.copy(new File("stubs/server/data/files/seed/avatar1.png").toPath(), image.toPath());
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(image)));
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertTrue(await(() -> loaded(page).startsWith("javascript:onPhotos(new Array('"), 10000));

        js.showPoster(ServerConfig.h5Invite);
        SharePosterDialog[] poster = {null};
        // The poster dialog is a fragment added asynchronously, so the fragments are polled until
        // a SharePosterDialog appears.
        assertTrue(await(() -> (poster[0] = (SharePosterDialog) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SharePosterDialog).findFirst().orElse(null)) != null, 5000));
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "sweety_share.jpg");
        assertTrue(saved.mkdirs()); // the file can't be written
        // With a directory at the target path, saving toasts "保存失败". After the directory is
        // deleted, saving writes a non-empty file and toasts its absolute path.
        tap(poster[0].requireView().findViewById(R.id.savePoster));
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.delete());
        tap(poster[0].requireView().findViewById(R.id.savePoster));
        assertEquals("已保存 " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aLongPressedInlineImageOfTheInvitePageSavesOnlyWhenItCanBeWritten() throws Exception {
        TestSupport.signedIn("13900010044", 1);
        PageGuider.shareToEarn(home);
        GeneralWebViewActivity page = (GeneralWebViewActivity) TestSupport.followNext(home, 1000);
        WebView web = page.findViewById(R.id.webView);
        byte[] png = Files.readAllBytes(new File("stubs/server/data/files/seed/avatar1.png").toPath());
        // The hit test reports an image whose URL is a base64 data URI of the seed PNG, so the
        // long press works on inline bytes rather than a downloaded file.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP)));
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "sweety_share.jpg");
        assertTrue(saved.mkdirs()); // the file can't be written
        // The first pass expects the failure toast that names the path, because the directory
        // blocks the write. The second pass expects "保存成功". Each pass ends by deleting the
        // directory or the file, so the next pass starts clean.
        for (String result : new String[]{"保存失败:" + saved.getAbsolutePath(), "保存成功"}) {
            assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web)); // as the web view hands on a long press
            TestSupport.tapText(TestSupport.shownDialog(BottomMenuDialog.class).getWindow().getDecorView(), "保存图片");
            assertTrue(await(() -> result.equals(ShadowToast.getTextOfLatestToast()), 5000));
            assertTrue(await(() -> saved.delete(), 1000));
        }
    }

    @Test
    public void theFileChooserAnswersThePageWhenItReturnsNoIntent() {
        GeneralWebViewActivity page = TestSupport.launch(GeneralWebViewActivity.class,
                new Intent().putExtra("bundle", new WebBundle(ServerConfig.h5Invite)));
        // The result arrives with no chooser waiting and a null Intent, and the call must not
        // throw.
        page.onActivityResult(4657, Activity.RESULT_OK, null); // recreated while the chooser was open
        List<Uri[]> answers = new ArrayList<>();
        // Minimal FileChooserParams. The activity starts whatever createIntent returns.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        };
        WebView web = page.findViewById(R.id.webView);
        // onShowFileChooser must return true and so take ownership of the callback. RESULT_OK with
        // a null Intent must then answer it exactly once with null, which keeps the page from
        // waiting for ever.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, params));
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }
}
