/*
 * Tests the me tab, which tab3 opens as Home4Fragment in MainActivity. Before opening it, the test
 * seeds the stub store with relations and account fields and posts a moment through the real
 * Retrofit service. It then checks the header, the counters, the own-feed list, a pull-to-refresh
 * reload and where each entry point leads. A second test covers the variant shown for an account
 * created with sex 2.
 */
package io.sweety.chat.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.ui.app.AppSettingActivity;
import io.sweety.chat.ui.home.home3.FavorActivity;
import io.sweety.chat.ui.home.home3.PraiseActivity;
import io.sweety.chat.ui.user.AlbumManagementActivity;
import io.sweety.chat.ui.user.EditUserProfileActivity;
import stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;

import static io.sweety.chat.TestSupport.await;
import static io.sweety.chat.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab: own data from getMyUserDetail, own feeds, pull to refresh and its links. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * Both fields are set by open(); text() reads views from the me tab's root view.
     */
    private MainActivity main;
    private View me;

    /**
     * Server config is prepared before MainActivity launches, and the me tab's view is taken after
     * tab3 is tapped.
     */
    private void open() {
        TestSupport.serverConfig();
        main = TestSupport.launch(MainActivity.class, null);
        tap(main.findViewById(R.id.tab3));
        me = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Home4Fragment)
                .findFirst().get().requireView();
    }

    private String text(int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    @Test
    public void showsOwnDataAndFeedsRefreshesAndLinksToEachPage() {
        String mobile = "13900090701";
        JsonObject account = TestSupport.signedIn(mobile, 1);
        String id = account.get("userId").getAsString();
        Store store = TestSupport.backend().store();
        // One like and two supports toward this user appear as 1 in the like counter and 2 in the
        // praise counter.
        store.relate("like", "10001", id);
        store.relate("support", "10002", id);
        store.relate("support", "10003", id);
        // Fields are added straight to the stored account so the first load picks them up.
        account.addProperty("integral", 88);
        account.addProperty("age", 30);
        account.addProperty("cityName", "北京市");
        JSONReqParams post = JSONReqParams.construct().put("content", "我的第一条").put("type", 0);
        // blockingFirst waits until the post is done, so the feed holds this one moment when the
        // tab opens.
        RetrofitUtil.service().releaseMoment(post.getEncryptedJSONString(), post.getMap()).blockingFirst();
        open();

        // The balance is polled because the data loads asynchronously; the other header fields are
        // read once it shows 88.
        assertTrue(await(() -> text(R.id.balance).equals("88"), 5000));
        assertEquals("用户0701", text(R.id.nickname));
        assertEquals("30岁", text(R.id.age));
        assertEquals("北京市", text(R.id.city));
        assertEquals(View.GONE, me.findViewById(R.id.job).getVisibility());
        assertEquals("1", text(R.id.countOfLike));
        assertEquals("2", text(R.id.countOfPraise));
        assertEquals(View.VISIBLE, me.findViewById(R.id.albumEmptyTips).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.vipCard).getVisibility());
        // The feed list is found inside the core container nested in the me tab.
        RecyclerView feeds = me.findViewById(org.torletor.core.R.id.container).findViewById(R.id.recyclerview);
        assertTrue(await(() -> feeds.getChildCount() == 1, 5000));
        assertEquals("我的第一条", ((TextView) feeds.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());

        // The changed nickname appears only after a pull-to-refresh reloads the user.
        account.addProperty("nickname", "新名字");
        TestSupport.pull(me.findViewById(R.id.refreshLayout), true);
        assertTrue(await(() -> text(R.id.nickname).equals("新名字"), 5000));

        String base = TestSupport.backend().baseUrl();
        // Pairs each entry view with what it must open, either an activity class name or an H5
        // page URL under the stub's base URL.
        Object[][] links = {{R.id.setting, AppSettingActivity.class.getName()}, {R.id.editProfile, EditUserProfileActivity.class.getName()},
                {R.id.liked, FavorActivity.class.getName()}, {R.id.praised, PraiseActivity.class.getName()},
                {R.id.addToAlbum, AlbumManagementActivity.class.getName()}, {R.id.wallet, base + "h5/wallet"},
                {R.id.vipCard, base + "h5/member"}, {R.id.customerService, base + "h5/service"}, {R.id.shareApp, base + "h5/invite"}};
        for (Object[] link : links) {
            tap(me.findViewById((Integer) link[0]));
            // opened() waits up to one second for the tapped entry's target.
            assertEquals(link[1], TestSupport.opened(main, 1000));
        }
    }

    @Test
    public void aWomanGetsHerPromotionImageAndNoVipCard() {
        TestSupport.signedIn("13900090702", 2);
        open();
        // With sex 2 the VIP card is hidden, and the share entry shows the promotion image
        // resource.
        assertEquals(View.GONE, me.findViewById(R.id.vipCard).getVisibility());
        assertEquals(R.mipmap.img_promotion_ad, shadowOf(((ImageView) me.findViewById(R.id.shareApp)).getDrawable()).getCreatedFromResId());
    }
}
