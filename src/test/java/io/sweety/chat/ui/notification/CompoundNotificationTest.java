/*
 * Drives the notification centre end to end against the stub backend, so that both system and
 * interaction notices exist. One account posts a moment, a second account likes and comments on
 * it, and a run of failed profile reviews is stored for the first account. The centre is opened
 * through PageGuider for type 0 (system) or type 1 (interaction). System notices arrive a page at
 * a time and a pull loads the rest. Clearing empties that list, and a reopened centre shows the
 * empty state, while the interaction notices are still there. MessageCounter and UserManager are
 * process-wide singletons, shared by the test and the screens it opens.
 */
package io.sweety.chat.ui.notification;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.manager.im.messages.notify.SystemMessage;
import io.sweety.chat.manager.im.utils.MessageCounter;
import io.sweety.chat.manager.PageGuider;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.widgets.QAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.torletor.core.network.ApiService;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;

import static io.sweety.chat.TestSupport.await;
import static io.sweety.chat.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The notification centre: pages of getUserNotifys for the types, clearing them, its rows. */
@RunWith(RobolectricTestRunner.class)
public class CompoundNotificationTest {

    /**
     * Blocks until the first response arrives and unwraps its data payload, so each backend step
     * finishes before the next one starts.
     */
    private static String call(io.reactivex.Observable<String> request) {
        return StringRespond.parse(request.blockingFirst(), (Context) null).data;
    }

    /**
     * Opens the centre for the given types, waits up to a second for the started activity and
     * checks its title. A single type 0 expects the system-message title, and any other types
     * expect the interaction title. It returns the list so callers can poll its adapter and rows.
     */
    private static RecyclerView centre(Activity host, int... types) throws Exception {
        PageGuider.openCompoundNotification(host, types);
        FragmentActivity centre = (FragmentActivity) TestSupport.followNext(host, 1000);
        assertTrue(TestSupport.visibleTexts(centre).contains(types.length == 1 && types[0] == 0 ? "系统消息" : "互动通知"));
        return centre.findViewById(R.id.recyclerview);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void systemNoticesComeInPagesAndClearWhileInteractionNoticesStay() throws Exception {
        String mobile = "13900090801";
        TestSupport.signedIn(mobile, 2);
        String myToken = UserManager.get().getToken();
        ApiService api = RetrofitUtil.service();
        JSONReqParams p = JSONReqParams.construct().put("content", "晚霞").put("type", 0);
        call(api.releaseMoment(p.getEncryptedJSONString(), p.getMap()));
        p = JSONReqParams.construct().put("current", 1).put("size", 20);
        String moment = JsonParser.parseString(call(api.getMyMomonts(p.getEncryptedJSONString(), p.getMap())))
                .getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        TestSupport.signIn("13900090802");
        String fan = TestSupport.completeProfile("13900090802", 1).get("userId").getAsString();
        p = JSONReqParams.construct().put("momentId", moment);
        call(api.supportMoment(p.getEncryptedJSONString(), p.getMap()));
        p.put("content", "好看");
        call(api.commentMoment(p.getEncryptedJSONString(), p.getMap()));
        // Restores the first account's token, so later calls and screens act as the moment's
        // author rather than the fan.
        UserManager.get().saveToken(myToken);
        // These stored reviews outnumber the 20 rows that the first load shows, which is why the
        // pull further down has more to fetch.
        for (int i = 0; i < 24; i++) TestSupport.backend().store().review(mobile, false, "第" + i + "次");

        // Seeds an unread system count of 3, so the test can see that opening the system centre
        // resets it to 0.
        MessageCounter.get().onReceiveSystem(new SystemMessage("{\"count\":3}".getBytes()));
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView system = centre(host, 0);
        assertEquals(0, MessageCounter.get().getSystemCount());
        assertTrue(await(() -> system.getAdapter().getItemCount() == 20 && system.getChildCount() > 0, 5000));
        // Newest first: the last stored review, index 23, heads the list.
        assertEquals("您的资料审核未通过: 第23次", text(system.getChildAt(0), R.id.tvMessage));
        // A pull on the refresh layout that wraps the list loads the next page, growing the
        // adapter from 20 to 25 rows.
        TestSupport.pull((SmartRefreshLayout) system.getParent(), false);
        assertTrue(await(() -> system.getAdapter().getItemCount() == 25, 5000));

        Activity page = (Activity) system.getContext();
        tap(page.findViewById(R.id.tvClear));
        // Clearing goes through a confirmation dialog, and its positive button sends the request.
        tap(TestSupport.shownDialog(QAlertDialog.class).findViewById(R.id.tvPositive));
        assertTrue(await(() -> system.getAdapter().getItemCount() == 0, 5000));
        // A freshly opened system centre proves that the clear reached the backend, because it
        // shows the core library's empty-state view instead of rows.
        View empty = ((Activity) centre(host, 0).getContext()).findViewById(org.torletor.core.R.id.stateEmpty);
        assertTrue(await(() -> empty.getVisibility() == View.VISIBLE, 5000));

        // The system clear did not remove interaction notices: the comment and the like from the
        // second account both appear, with the comment first.
        RecyclerView interactions = centre(host, 1);
        assertTrue(await(() -> interactions.getChildCount() == 2, 5000));
        assertEquals("用户0802", text(interactions.getChildAt(0), R.id.tvName));
        assertTrue(text(interactions.getChildAt(0), R.id.tvContent).endsWith("评论了: 好看"));
        assertTrue(text(interactions.getChildAt(1), R.id.tvContent).contains("点赞了:"));
        // Tapping the liker's avatar opens a profile whose id equals the fan's user id.
        tap(interactions.getChildAt(1).findViewById(R.id.ivAvatar));
        assertEquals(fan, TestSupport.opened((Activity) interactions.getContext(), 5000));
    }
}
