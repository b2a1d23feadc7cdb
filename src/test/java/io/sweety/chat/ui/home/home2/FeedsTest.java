/*
 * A Robolectric test walks the feeds tab end to end for a signed-in woman with a simulated GPS
 * fix: banner, liking, commenting, the nearby page, both filter menus, and posting two photos.
 * Helpers read a row's text, tap an item in the shown bottom menu, and collect one text column
 * from visible rows. The pick helper answers the content chooser that the post screen starts,
 * using seed images copied into the cache directory. The final steps depend on order: the new post
 * is hidden while "只看男生" is set on the "all" page, so that filter is reset to "不限" before the post
 * is checked.
 */
package io.sweety.chat.ui.home.home2;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.ui.home.Home2Fragment;
import io.sweety.chat.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.torletor.core.widgets.bottomdialog.BottomMenuDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static io.sweety.chat.TestSupport.await;
import static io.sweety.chat.TestSupport.tap;
import static io.sweety.chat.TestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feeds tab: banner, the "all"/"nearby" lists with filters, like and comment, and posting. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Taps the item whose text matches inside whichever BottomMenuDialog is currently shown.
     */
    private static void menu(String item) {
        tapText(TestSupport.shownDialog(BottomMenuDialog.class).getWindow().getDecorView(), item);
    }

    private static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(text(list.getChildAt(i), id));
        return texts;
    }

    @Test
    public void feedsShowTheBannerFilterLikeCommentAndPostWithPhotos() throws Exception {
        TestSupport.signedIn("13900090501", 2);
        // Grants fine location, enables GPS and pushes a fixed location so the nearby page has a
        // position to query with.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.915);
        here.setLongitude(116.404);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        MainActivity main = TestSupport.launch(MainActivity.class, null);
        // tab1 selects Home2Fragment, which is then looked up among the activity's fragments.
        tap(main.findViewById(R.id.tab1));
        Fragment home2 = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Home2Fragment).findFirst().get();
        View view = home2.requireView();
        // The stub backend serves two banner items.
        assertTrue(await(() -> ((com.youth.banner.Banner<?, ?>) view.findViewById(R.id.banner)).getRealCount() == 2, 5000));
        List<Fragment> pages = home2.getChildFragmentManager().getFragments();
        // The two child pages are "all" at index 0 and "nearby" at index 1.
        assertEquals(2, pages.size());
        RecyclerView all = pages.get(0).requireView().findViewById(R.id.recyclerview);
        assertTrue(await(() -> all.getChildCount() > 0, 5000));

        View row = all.getChildAt(0);
        String likes = text(row, R.id.tvSupport);
        assertTrue(likes.startsWith("赞 "));
        tap(row.findViewById(R.id.tvSupport));
        // The label reads "赞 N"; substring(2) drops the prefix, so "赞 5" must become "已赞 6" after
        // the tap.
        int n = Integer.parseInt(likes.substring(2)) + 1;
        assertTrue(await(() -> text(all.getChildAt(0), R.id.tvSupport).equals("已赞 " + n), 5000));

        tap(all.getChildAt(0).findViewById(R.id.tvComment));
        AlertDialog dialog = TestSupport.shownDialog(AlertDialog.class);
        // Confirming an empty comment must be refused with a toast and send nothing.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        tap(all.getChildAt(0).findViewById(R.id.tvComment));
        // The dialog's custom view holds the EditText as its first child.
        dialog = TestSupport.shownDialog(AlertDialog.class);
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("拍得真好");
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The new comment is appended as nickname, colon, text.
        assertTrue(await(() -> text(all.getChildAt(0), R.id.tvComments).endsWith("用户0501: 拍得真好"), 5000));

        tapText(view, "附近");
        RecyclerView nearby = pages.get(1).requireView().findViewById(R.id.recyclerview);
        assertTrue(await(() -> nearby.getChildCount() > 0, 5000));
        // The first nearby row is 王浩然 before any filter; "只看女生" on filter2 puts 林小雨 first.
        assertEquals("王浩然", text(nearby.getChildAt(0), R.id.tvNickName));
        tap(view.findViewById(R.id.filter2));
        menu("只看女生");
        assertEquals("只看女生", text(view, R.id.filter2));
        assertTrue(await(() -> nearby.getChildCount() > 0 && text(nearby.getChildAt(0), R.id.tvNickName).equals("林小雨"), 5000));
        tapText(view, "全部");
        // filter1 belongs to the "all" page, and its label changes as soon as the item is tapped.
        tap(view.findViewById(R.id.filter1));
        menu("只看男生");
        assertEquals("只看男生", text(view, R.id.filter1));
        assertTrue(await(() -> column(all, R.id.tvNickName).contains("王浩然")
                && column(all, R.id.tvNickName).stream().noneMatch(Arrays.asList("林小雨", "苏晴")::contains), 5000));

        // "发表照片" opens PostFeedActivity titled "发表图片"; tapping ivAdd starts the chooser that
        // pick() answers.
        tap(pages.get(0).requireView().findViewById(R.id.postFeed));
        menu("发表照片");
        PostFeedActivity post = (PostFeedActivity) TestSupport.followNext(main, 1000);
        assertEquals("发表图片", text(post.getWindow().getDecorView(), R.id.tvTitle));
        tap(post.findViewById(R.id.ivAdd));
        pick(post, 2);
        RecyclerView media = post.findViewById(R.id.rvMedia);
        // Both picked images must appear as media items before publishing.
        assertTrue(await(() -> media.getAdapter().getItemCount() == 2, 10000));
        ((EditText) post.findViewById(R.id.etContent)).setText("第一条动态");
        tap(post.findViewById(R.id.tvPublish));
        // Success shows the toast "发布成功" and finishes the post screen.
        assertTrue(await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(post.isFinishing());

        // The poster is a woman, so her post stays hidden until the "只看男生" filter is reset.
        tap(view.findViewById(R.id.filter1));
        menu("不限");
        assertTrue(await(() -> all.getChildCount() > 0 && text(all.getChildAt(0), R.id.tvContent).equals("第一条动态"), 5000));
        assertEquals(2, ((RecyclerView) all.getChildAt(0).findViewById(R.id.rvMedia)).getAdapter().getItemCount());
    }

    /**
     * Takes the pending for-result intent and checks it is GET_CONTENT. It copies avatar1..avatarN
     * from the seed folder to feed0..feed(N-1) in the cache, then returns them as one ClipData
     * with RESULT_OK. The first image creates the clip and the rest are added as items; a count of
     * 0 would deliver a null clip.
     */
    private static void pick(Activity activity, int count) throws Exception {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            File image = new File(activity.getCacheDir(), "feed" + i + ".png");
            Files.copy(new File("stubs/server/data/files/seed/avatar" + (i + 1) + ".png").toPath(), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (clip == null) clip = ClipData.newRawUri("", Uri.fromFile(image));
            else clip.addItem(new ClipData.Item(Uri.fromFile(image)));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }
}
