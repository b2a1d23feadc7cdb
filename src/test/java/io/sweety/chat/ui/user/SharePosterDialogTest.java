/*
 * Opens the web-view activity on an invite link, asks the JS bridge to show the poster for that
 * link, and waits for the poster dialog fragment to hold a QR image. The QR bitmap is read back
 * with ZXing and must decode to the same link. Sharing is checked twice. Without the chat app's
 * package installed, a toast appears and nothing starts. After that package is registered with
 * Robolectric's package manager, sharing starts a chooser that wraps an image/jpeg SEND whose
 * stream file is non-empty.
 */
package io.sweety.chat.ui.user;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.tools.GeneralWebViewActivity;
import io.sweety.chat.tools.js.QPlusJsBridge;
import io.sweety.chat.tools.webview.WebBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invite page's poster: a QR of the link that scans back, shared as an image through Android's chooser. */
@RunWith(RobolectricTestRunner.class)
public class SharePosterDialogTest {

    @Test
    public void posterQrDecodesToTheLinkAndSharesTheImageWhenWeChatIsThere() throws Exception {
        String link = TestSupport.backend().baseUrl() + "h5/invite?inviter=20001";
        GeneralWebViewActivity activity = TestSupport.launch(GeneralWebViewActivity.class,
                new Intent().putExtra("bundle", new WebBundle(link)));
        new QPlusJsBridge(activity, new WebView(activity)).showPoster(link);
        // A one-element array, so that the lambda below can store the fragment it finds.
        SharePosterDialog[] poster = {null};
        assertTrue(TestSupport.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof SharePosterDialog) poster[0] = (SharePosterDialog) f;
            // Waits for the fragment and also for its QR drawable, since the image is set after
            // the view exists.
            return poster[0] != null && ((ImageView) poster[0].requireView().findViewById(R.id.ivQRCode)).getDrawable() != null;
        }, 5000));

        Bitmap qr = ((BitmapDrawable) ((ImageView) poster[0].requireView().findViewById(R.id.ivQRCode)).getDrawable()).getBitmap();
        // Copies the ARGB pixels row by row, then binarizes them, so that QRCodeReader reads the
        // image the way a scanner would.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap scan = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(link, new QRCodeReader().decode(scan).getText());

        poster[0].requireView().findViewById(R.id.shareToCircle).performClick();
        // The circle share checks for the app first and shows the not-installed toast.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo wechat = new PackageInfo();
        // Registering a package under this name is what makes the share path treat the app as
        // installed.
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        poster[0].requireView().findViewById(R.id.shareToWechat).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream URI is a file path, so the file's length shows that the poster image was
        // written.
        File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(image.length() > 0);
    }
}
