/*
 * Exercises the own-album screen against the stub backend and checks results both on screen and in
 * the stub account's photos array. Photos are added by answering the screen's content-picker
 * request with a ClipData of seed images copied to the cache directory. Edit mode then selects
 * tiles by position, and the burn checkbox, cancel, delete-with-confirmation and the photo viewer
 * are driven in turn. The photos helper turns the stored burn flags into a string such as "10", so
 * each step is asserted as an exact sequence of flags.
 */
package io.sweety.chat.ui.user;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.widgets.QAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.torletor.core.widgets.bottomdialog.BottomMenuDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static io.sweety.chat.TestSupport.await;
import static io.sweety.chat.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Own album: photos picked, uploaded and saved; marked to burn; a cancelled selection changes nothing; deleted; viewed. */
@RunWith(RobolectricTestRunner.class)
public class AlbumManagementActivityTest {
    /**
     * Stub account of the signed-in user, whose photos array is what the backend saved.
     */
    private JsonObject account;
    private AlbumManagementActivity album;
    /**
     * The album grid. Its last child is the add tile, so photo tiles come before it.
     */
    private RecyclerView grid;

    /**
     * Concatenates each stored photo's burn flag in order while holding the store's lock. For
     * example, two photos with only the first marked give "10", and an empty album gives an empty
     * string.
     */
    private String photos() {
        synchronized (TestSupport.backend().store()) {
            StringBuilder s = new StringBuilder();
            for (com.google.gson.JsonElement e : account.getAsJsonArray("photos"))
                s.append(e.getAsJsonObject().get("isReadedDestory").getAsInt());
            return s.toString();
        }
    }

    /**
     * Taps the add tile, picks the menu's first entry and answers the GET_CONTENT request with all
     * seeds in one ClipData. The first URI creates the clip and later ones are appended as items,
     * so passing no seeds would send a null clip.
     */
    private void pickPhotos(String... seeds) throws Exception {
        tap(grid.getChildAt(grid.getChildCount() - 1));
        BottomMenuDialog menu = TestSupport.shownDialog(BottomMenuDialog.class);
        ((ViewGroup) menu.findViewById(R.id.menuContainer)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        ClipData clip = null;
        for (String seed : seeds) {
            File image = new File(album.getCacheDir(), seed);
            // The seed path is relative to the working directory, so the test must run from the
            // project root.
            Files.copy(new File("stubs/server/data/files/seed/" + seed).toPath(), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (clip == null) clip = ClipData.newRawUri("", Uri.fromFile(image));
            else clip.addItem(new ClipData.Item(Uri.fromFile(image)));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(album).receiveResult(request.intent, Activity.RESULT_OK, picked);
    }

    /**
     * Enters edit mode, then taps each given tile index to select it. Passing no indices enters
     * edit mode with nothing selected.
     */
    private void edit(int... tiles) {
        tap(album.findViewById(R.id.edit));
        for (int tile : tiles) tap(grid.getChildAt(tile));
    }

    @Test
    public void photosAreUploadedSavedMarkedToBurnDeletedAndViewed() throws Exception {
        // Long.MIN_VALUE / 2 rather than MIN_VALUE keeps a difference such as the current time
        // minus lastTime within long range, whereas MIN_VALUE itself would overflow.
        ReflectionHelpers.setStaticField(io.sweety.chat.tools.FastClickDetector.class, "lastTime", Long.MIN_VALUE / 2); // a fresh process
        TestSupport.backend();
        TestSupport.serverConfig();
        account = TestSupport.signedIn("13900010031", 2);
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlbumManagementActivity.start(home);
        album = (AlbumManagementActivity) TestSupport.followNext(home, 1000);
        grid = album.findViewById(R.id.recyclerView);
        // Only the add tile is present before any photo is uploaded.
        assertTrue(await(() -> grid.getChildCount() == 1, 5000));

        pickPhotos("avatar1.png", "moment1.png");
        // Two uploads saved unmarked give "00", and the grid then holds the two photos plus the
        // add tile.
        assertTrue(await(() -> "00".equals(photos()), 10000));
        assertTrue(await(() -> grid.getChildCount() == 3, 5000));

        edit(0);
        CheckBox burn = album.findViewById(R.id.checkbox);
        assertEquals(View.VISIBLE, burn.getVisibility());
        burn.setChecked(true);
        tap(album.findViewById(R.id.complete));
        // Only the first photo has gained the burn flag.
        assertTrue(await(() -> "10".equals(photos()), 5000));

        edit(1);
        // Selecting the second, unmarked photo shows the checkbox unticked.
        assertFalse(burn.isChecked());
        tap(album.findViewById(R.id.cancel));
        edit();
        // Delete with nothing selected is refused with a toast and no dialog.
        tap(album.findViewById(R.id.delete));
        assertEquals("请选择需要操作的对象", ShadowToast.getTextOfLatestToast());
        tap(grid.getChildAt(0));
        tap(album.findViewById(R.id.delete));
        QAlertDialog confirm = TestSupport.shownDialog(QAlertDialog.class);
        assertEquals("确认删除所选的项目吗?", ((TextView) confirm.findViewById(R.id.tvContent)).getText().toString());
        tap(confirm.findViewById(R.id.tvPositive));
        // Deleting the marked first photo leaves one unmarked photo, "0", and edit mode ends with
        // the bottom bar gone.
        assertTrue(await(() -> "0".equals(photos()), 5000));
        assertEquals(View.GONE, album.findViewById(R.id.bottomBar).getVisibility());

        assertTrue(await(() -> grid.getChildCount() == 2, 5000));
        tap(grid.getChildAt(0));
        AlbumPhotoOpActivity viewer = (AlbumPhotoOpActivity) TestSupport.followNext(album, 1000);
        // The viewer opened on the single remaining photo shows position 1 of 1.
        assertTrue(await(() -> "1/1".equals(((TextView) viewer.findViewById(R.id.indicator)).getText().toString()), 5000));
    }
}
