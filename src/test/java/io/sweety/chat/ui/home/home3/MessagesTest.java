/*
 * Robolectric tests drive the messages tab after connecting the IM stub through QIMManagerTest and
 * opening tab2 of MainActivity. Delivered IM messages must become conversation rows, newest first.
 * An event message feeds the like badge instead of the list. Long-press menus pin and delete rows.
 * Relations written to the stub store fill the likes, praises and visitors screens, each split
 * into pages by an int "type" argument. A man without VIP must be sent to the VIP card from his
 * visitors, both on opening and on tapping a row.
 */
package io.sweety.chat.ui.home.home3;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imlib.model.Conversation;
import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.manager.im.QIMManagerTest;
import io.sweety.chat.manager.im.utils.MessageCounter;
import io.sweety.chat.tools.components.FragmentContainerActivity;
import io.sweety.chat.ui.home.Home3Fragment;
import io.sweety.chat.ui.home.MainActivity;
import io.sweety.chat.ui.home.home4.adapter.SessionAdapter;
import stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.torletor.core.widgets.bottomdialog.BottomMenuDialog;

import static io.sweety.chat.TestSupport.await;
import static io.sweety.chat.TestSupport.opened;
import static io.sweety.chat.TestSupport.tap;
import static io.sweety.chat.TestSupport.tapText;
import static io.sweety.chat.ui.home.home3.FavorActivityKt.*;
import static io.sweety.chat.ui.home.home3.PraiseActivityKt.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The messages tab: badges, conversations (open, pin, delete), likes, praises, visitors, notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private MainActivity main;
    private View tab;

    /**
     * Connects the IM stub, launches MainActivity, switches to tab2 and keeps Home3Fragment's view
     * in tab; returns the user's own id.
     */
    private String open(String mobile, int sex) {
        String me = QIMManagerTest.connected(mobile, sex);
        main = TestSupport.launch(MainActivity.class, null);
        tap(main.findViewById(R.id.tab2));
        tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Home3Fragment)
                .findFirst().get().requireView();
        return me;
    }

    private static String target(SessionAdapter adapter, int i) {
        return adapter.getConversations().get(i).getTargetId();
    }

    /**
     * The condition never becomes true, so the await only lets queued work run for 100 ms before
     * the list is checked.
     */
    private static void menu(RecyclerView list, int row, String item) {
        list.getChildAt(row).performLongClick();
        tapText(TestSupport.shownDialog(BottomMenuDialog.class).getWindow().getDecorView(), item);
        await(() -> false, 100);
    }

    @Test
    public void conversationsOpenPinAndDeleteAndBadgesShowUnreadNotices() throws Exception {
        open("13900090601", 2);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        SessionAdapter adapter = (SessionAdapter) list.getAdapter();
        Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
        // Two text messages and one event message are delivered; only the two texts become rows,
        // and the event sets the like count to 2.
        QIMManagerTest.deliver(type, "10001", "10001", "RC:TxtMsg", "{\"content\":\"在吗\"}");
        QIMManagerTest.deliver(type, "10005", "10005", "RC:TxtMsg", "{\"content\":\"你好\"}");
        QIMManagerTest.deliver(type, "10000", "10000", "ktky:EventMessage", "{\"eventType\":\"liked\",\"count\":2}");
        assertTrue(await(() -> list.getChildCount() == 2, 5000));
        // The latest conversation, 10005, comes first and shows its last text.
        assertEquals("10005", target(adapter, 0));
        assertEquals("你好", ((TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        assertEquals("2", ((TextView) tab.findViewById(R.id.likeCountText)).getText().toString());

        // Pinning row 1 (10001) moves it to the top; deleting the new row 1 (10005) then leaves
        // one conversation.
        menu(list, 1, "置顶");
        assertEquals("10001", target(adapter, 0));
        assertTrue(adapter.getConversations().get(0).isTop());
        menu(list, 1, "删除");
        assertEquals(1, adapter.getItemCount());
        assertEquals(1, list.getChildCount());

        tap(list.getChildAt(0));
        String uri = opened(main, 1000);
        // Opening a row yields the kit's private conversation URI for that target.
        assertTrue(uri, uri.contains("conversation/private?targetId=10001"));
        tap(tab.findViewById(R.id.likedMessage));
        assertEquals(FavorActivity.class.getName(), opened(main, 1000));
        // Opening the likes screen resets the like counter to 0.
        assertEquals(0, MessageCounter.get().getLikeCount());
        tap(tab.findViewById(R.id.systemMessage));
        assertEquals(FragmentContainerActivity.class.getName(), opened(main, 1000));
    }

    /**
     * Matches on the fragment's int "type" argument and returns its recycler view; throws with the
     * class name and arg if none matches.
     */
    private static RecyclerView page(FragmentActivity host, Class<? extends Fragment> type, int arg) {
        for (Fragment f : host.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.requireArguments().getInt("type") == arg) return f.requireView().findViewById(R.id.recyclerview);
        throw new AssertionError(type.getSimpleName() + arg);
    }

    private static String firstName(RecyclerView list) {
        assertTrue(await(() -> list.getChildCount() > 0, 5000));
        return ((TextView) list.getChildAt(0).findViewById(R.id.tvNickName)).getText().toString();
    }

    @Test
    public void likesPraisesAndVisitorsListWhoDidWhatAndOpenTheirProfiles() throws Exception {
        String me = open("13900090602", 2);
        Store store = TestSupport.backend().store();
        store.relate("like", me, "10005");
        store.relate("like", "10006", me);
        store.relate("support", "10007", me);
        store.relate("support", me, "10008");
        store.relate("visit", "10006", me);

        tap(tab.findViewById(R.id.likedMessage));
        FavorActivity favor = (FavorActivity) TestSupport.followNext(main, 1000);
        assertEquals("王浩然", firstName(page(favor, FavorFragment.class, TYPE_I_LIKE)));
        tapText(favor.getWindow().getDecorView(), "喜欢我");
        RecyclerView likeMe = page(favor, FavorFragment.class, TYPE_LIKE_ME);
        assertEquals("李泽宇", firstName(likeMe));
        tap(likeMe.getChildAt(0));
        assertEquals("10006", opened(favor, 5000));

        tap(tab.findViewById(R.id.praisedMessage));
        PraiseActivity praise = (PraiseActivity) TestSupport.followNext(main, 1000);
        assertEquals("张子墨", firstName(page(praise, PraiseFragment.class, TYPE_SUPPORT_ME)));
        tapText(praise.getWindow().getDecorView(), "我赞了ta");
        assertEquals("赵一鸣", firstName(page(praise, PraiseFragment.class, TYPE_I_SUPPORT)));

        tap(tab.findViewById(R.id.browseMe));
        Activity visitors = TestSupport.followNext(main, 1000);
        RecyclerView grid = visitors.findViewById(R.id.recyclerview);
        assertTrue(await(() -> grid.getChildCount() == 1, 5000));
        // The visitor 10006 is listed as male, so the info text starts with "男  ".
        assertTrue(((TextView) grid.getChildAt(0).findViewById(R.id.tvInfo)).getText().toString().startsWith("男  "));
        tap(grid.getChildAt(0));
        assertEquals("10006", opened(visitors, 5000));
    }

    @Test
    public void aManWithoutVipIsSentToTheVipCardFromHisVisitors() throws Exception {
        // As a man without VIP, opening the visitors screen sends him to the VIP card at once, and
        // tapping the one visitor does so again.
        String me = open("13900090603", 1);
        TestSupport.serverConfig();
        TestSupport.backend().store().relate("visit", "10001", me);
        tap(tab.findViewById(R.id.browseMe));
        Activity visitors = TestSupport.followNext(main, 1000);
        String card = TestSupport.backend().baseUrl() + "h5/vip";
        assertEquals(card, opened(visitors, 1000));
        RecyclerView grid = visitors.findViewById(R.id.recyclerview);
        assertTrue(await(() -> grid.getChildCount() == 1, 5000));
        tap(grid.getChildAt(0));
        assertEquals(card, opened(visitors, 1000));
    }
}
