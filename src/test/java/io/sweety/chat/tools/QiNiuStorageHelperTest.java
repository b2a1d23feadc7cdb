/*
 * Uploads seed images with QiNiuStorageHelper and fetches them back over HTTP through
 * QImageLoader.getAvatarUrl. Without a token the upload fails with "上传失败@2: 401". After sign-in,
 * SplashPresenter.getServerConfig has to reach onDataSetPrepared before uploading, since the
 * loaded config gives the image prefix the URLs are built on. Each returned key then serves the
 * exact bytes as image/png.
 */
package io.sweety.chat.tools;

import androidx.appcompat.app.AppCompatActivity;

import io.sweety.chat.TestSupport;
import io.sweety.chat.ui.home.components.SplashPresenter;
import io.sweety.chat.ui.home.components.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Upload through the Qiniu stand-in to the backend, then the keys load under the config's image prefix. */
@RunWith(RobolectricTestRunner.class)
public class QiNiuStorageHelperTest {
    private static final File SEED = new File("stubs/server/data/files/seed");

    /**
     * Runs one upload and waits up to 10000 ms for either callback to fill the list: the keys on
     * success, or one message on failure. Callers tell the two apart only by content.
     */
    private static List<String> upload(AppCompatActivity activity, File... files) {
        List<String> result = new ArrayList<>();
        QiNiuStorageHelper.with(activity).uploadFile(new ArrayList<>(Arrays.asList(files)), new QiNiuStorageHelper.UploadCallback() {
            @Override
            public void onSuccess(List<String> urlList) {
                result.addAll(urlList);
            }

            @Override
            public void onFailed(String msg) {
                result.add(msg);
            }
        });
        assertTrue(TestSupport.await(() -> !result.isEmpty(), 10000));
        return result;
    }

    @Test
    public void uploadedFilesLoadFromTheImagePrefixAndUploadNeedsAToken() throws Exception {
        TestSupport.backend();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File a = new File(SEED, "avatar1.png"), b = new File(SEED, "moment1.png");

        // Before sign-in the whole result is the single failure message.
        assertEquals(Arrays.asList("上传失败@2: 401"), upload(activity, a));

        // The config load is gated on onDataSetPrepared, so the upload below never runs before the
        // image prefix is known.
        TestSupport.signIn("13900007071");
        List<String> calls = new ArrayList<>();
        SplashPresenter splash = new SplashPresenter();
        splash.attachView(TestSupport.recordingView(SplashView.class, activity, calls));
        splash.getServerConfig(false);
        assertTrue(TestSupport.await(() -> calls.contains("onDataSetPrepared"), 5000));

        List<String> keys = upload(activity, a, b);
        // Two files give two distinct keys, and the first keeps the .png extension.
        assertEquals(2, keys.size());
        assertNotEquals(keys.get(0), keys.get(1));
        assertTrue(keys.get(0).endsWith(".png"));
        File[] sent = {a, b};
        for (int i = 0; i < 2; i++) {
            // Keys are matched to files by index, so the result order must follow the input order.
            // Each URL answers 200 with image/png and exactly the uploaded bytes.
            HttpURLConnection c = (HttpURLConnection) new URL(QImageLoader.getAvatarUrl(keys.get(i))).openConnection();
            assertEquals(200, c.getResponseCode());
            assertEquals("image/png", c.getContentType());
            try (InputStream in = c.getInputStream()) {
                assertArrayEquals(Files.readAllBytes(sent[i].toPath()), in.readAllBytes());
            }
        }
    }
}
