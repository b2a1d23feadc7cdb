/*
 * Robolectric tests for the first home tab open MainActivity for a seeded user and read the rows
 * of its nearby, discovery and VIP child fragments. Helpers find a child fragment by class and its
 * "type" argument, read texts from bound rows, drive the pull-to-refresh layout, and pick a
 * province and city in LocationActivity. The first test checks paging, city filtering and that a
 * new city restarts paging, then opens a profile. The second checks that the VIP list masks names
 * and sends a non-VIP man to the VIP card until his stub account is made VIP. Call open() before
 * any helper that reads home1 or main.
 */
package io.sweety.chat.ui.home.home1;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.tools.components.LocationActivity;
import io.sweety.chat.ui.home.Home1Fragment;
import io.sweety.chat.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static io.sweety.chat.TestSupport.await;
import static io.sweety.chat.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first tab: nearby, discovery and VIP lists over getUserList. */
@RunWith(RobolectricTestRunner.class)
public class Home1Test {
    /**
     * Set by open(); read by every helper that taps or looks up views.
     */
    private MainActivity main;
    private Home1Fragment home1;

    private void open(String mobile, int sex) {
        TestSupport.signedIn(mobile, sex);
        TestSupport.serverConfig();
        main = TestSupport.launch(MainActivity.class, null);
        home1 = (Home1Fragment) main.getSupportFragmentManager().findFragmentById(R.id.homeContainer);
    }

    /**
     * A null arg matches the first fragment of the type; otherwise its "type" string argument must
     * match, so ("3") selects the VIP page. If nothing matches, it throws an AssertionError naming
     * the class.
     */
    private <T extends Fragment> T child(Class<T> type, String arg) {
        for (Fragment f : home1.getChildFragmentManager().getFragments())
            if (type.isInstance(f) && (arg == null || arg.equals(f.requireArguments().getString("type")))) return type.cast(f);
        throw new AssertionError(type.getSimpleName());
    }

    private static RecyclerView list(Fragment f) {
        return f.requireView().findViewById(R.id.recyclerview);
    }

    /**
     * Reads only the laid-out child rows, not every adapter item, so off-screen items are not
     * included.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    /**
     * Compares the adapter's item count rather than the number of visible children.
     */
    private static boolean count(RecyclerView list, int n) {
        return list.getAdapter().getItemCount() == n;
    }

    /**
     * As the test uses it, down=true refreshes back to the first page and down=false loads the
     * next page.
     */
    private static void pull(Fragment f, boolean down) {
        TestSupport.pull(f.requireView().findViewById(R.id.refreshLayout), down);
    }

    /**
     * Clicks the first adapter item equal to name through the shadow; throws with the name if it
     * is missing.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(list.getAdapter().getItem(i))) {
                shadowOf(list).performItemClick(i);
                return;
            }
        throw new AssertionError(name);
    }

    @Test
    public void nearbyShowsWomenToAManPagesRefreshesByCityAndOpensAProfile() throws Exception {
        // Seeds 22 women in Guangzhou with mobiles 13900090400 to 13900090421; a first page of 20
        // plus a load-more of 2 gives the 22 expected below.
        for (int i = 0; i < 22; i++) {
            String mobile = String.format("139000904%02d", i);
            TestSupport.signIn(mobile);
            JsonObject u = TestSupport.completeProfile(mobile, 2);
            u.addProperty("cityId", "440100");
            u.addProperty("cityName", "广州市");
        }
        open("13900090399", 1);
        NearbyFragment nearby = child(NearbyFragment.class, null);
        RecyclerView users = list(nearby);
        assertTrue(await(() -> count(users, 20), 5000));
        for (int i = 0; i < users.getChildCount(); i++)
            assertEquals(View.VISIBLE, users.getChildAt(i).findViewById(R.id.tvCertification).getVisibility());

        chooseCity("广东省", "广州市");
        assertTrue(await(() -> count(users, 20) && texts(users, R.id.tvRegion).stream().allMatch("广州市"::equals)
                && !texts(users, R.id.tvRegion).isEmpty(), 5000));

        pull(nearby, false);
        assertTrue(await(() -> count(users, 22), 5000));
        pull(nearby, true);
        assertTrue(await(() -> count(users, 20), 5000));

        // Nicknames follow the pattern "用户0501" seen in the feeds test, so dropping the first two
        // characters of, say, 用户0405 and prefixing 1390009 gives 13900090405.
        String nick = texts(users, R.id.tvNickName).get(0).split(" ")[0];
        tap(users.getChildAt(0));
        String mobile = "1390009" + nick.substring(2);
        // opened() yields the profile's userId, which must match the stub account for that mobile.
        assertEquals(TestSupport.backend().store().account(mobile).get("userId").getAsString(), TestSupport.opened(main, 5000));

        // a city chosen after a load-more starts again from its first page, in both kinds of list
        pull(nearby, false);
        assertTrue(await(() -> count(users, 22), 5000));
        chooseCity("北京", "北京市");
        // The store holds exactly one user in Beijing; Ningbo then has none and shows the empty
        // state.
        assertTrue(await(() -> count(users, 1) && texts(users, R.id.tvRegion).equals(List.of("北京市")), 5000));
        chooseCity("浙江省", "宁波市");
        View empty = nearby.requireView().findViewById(org.torletor.core.R.id.stateEmpty);
        assertTrue(await(() -> count(users, 0) && empty.getVisibility() == View.VISIBLE, 5000));
        DiscoveryFragment discovery = child(DiscoveryFragment.class, "2");
        TestSupport.tapText(home1.requireView(), "发现");
        // The discovery page loads at least 20 rows, more after a load-more, and drops to 0 when
        // Ningbo is chosen.
        assertTrue(await(() -> list(discovery).getAdapter().getItemCount() >= 20, 5000));
        pull(discovery, false);
        assertTrue(await(() -> list(discovery).getAdapter().getItemCount() > 20, 5000));
        chooseCity("浙江省", "宁波市");
        assertTrue(await(() -> count(list(discovery), 0), 5000));
    }

    private void chooseCity(String province, String city) throws Exception {
        tap(home1.requireView().findViewById(R.id.chooseCity));
        // The city button opens LocationActivity within 1000 ms.
        LocationActivity picker = (LocationActivity) TestSupport.followNext(main, 1000);
        ListView cities = picker.findViewById(R.id.listView);
        // The picker fills its list asynchronously, so wait for a non-empty adapter before
        // picking.
        assertTrue(await(() -> cities.getAdapter() != null && !cities.getAdapter().isEmpty(), 5000));
        // The province and then the city are picked in the same ListView, and the picker finishes
        // after the city.
        pick(cities, province);
        pick(cities, city);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theVipListMasksNamesAndSendsANonVipToTheVipCardUntilHeBuysVip() {
        String mobile = "13900090398";
        open(mobile, 1);
        RecyclerView discovery = list(child(DiscoveryFragment.class, "2"));
        RecyclerView vip = list(child(DiscoveryFragment.class, "3"));
        TestSupport.tapText(home1.requireView(), "发现");
        TestSupport.tapText(home1.requireView(), "VIP");
        assertTrue(await(() -> discovery.getChildCount() > 0 && vip.getChildCount() > 0, 5000));
        // For this non-VIP man, discovery shows real names while every VIP row reads "****".
        assertTrue(texts(discovery, R.id.tvNickName).stream().noneMatch("****"::equals));
        assertTrue(texts(vip, R.id.tvNickName).stream().allMatch("****"::equals));

        tap(vip.getChildAt(0));
        // Tapping a masked VIP row opens the h5/vip card URL instead of a profile.
        assertEquals(TestSupport.backend().baseUrl() + "h5/vip", TestSupport.opened(main, 1000));
        tap(discovery.getChildAt(0));
        assertTrue(TestSupport.opened(main, 5000).matches("\\d+"));

        // Flags the stub account as VIP and invalidates the cached user, so the app fetches the
        // user again and the VIP list unmasks.
        TestSupport.backend().store().account(mobile).addProperty("isVip", 1);
        UserManager.get().invalidateUser();
        assertTrue(await(() -> texts(vip, R.id.tvNickName).stream().noneMatch("****"::equals), 5000));
        tap(vip.getChildAt(0));
        assertTrue(TestSupport.opened(main, 5000).matches("\\d+"));
    }
}
