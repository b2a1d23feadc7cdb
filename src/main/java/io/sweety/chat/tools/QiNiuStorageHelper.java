/*
 * Uploads files to Qiniu storage one at a time, using a token fetched from the app's server. init
 * must run once, before any upload, to create the shared UploadManager. with() gives a helper
 * bound to an activity's network presenter, which shows loading and reports request failures.
 * uploadFile gets the token. executeUploadTask then uploads the head of the list, records the
 * returned key under that token and recurses, calling onSuccess with all keys when the list is
 * empty, or onFailed at the first failure.
 */
package io.sweety.chat.tools;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import io.sweety.chat.network.NetPresenterProxy;
import io.sweety.chat.network.StringRespond;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.FileHelper;
import org.torletor.core.tools.ToastHelper;

public class QiNiuStorageHelper {

    private HashMap<String, List<String>> urlMap;
    private NetPresenterProxy netPresenterProxy;
    private static UploadManager uploadManager;

    private QiNiuStorageHelper(AppCompatActivity activity) {
        this.netPresenterProxy = NetPresenterProxy.inject(activity);
        urlMap = new HashMap<>();
    }

    /**
     * A second call throws, so this belongs in one-time startup. The config sets 90 s timeouts,
     * HTTPS, and resumable uploads with 3 concurrent tasks.
     */
    public static synchronized void init() {
        if (uploadManager != null) {
            throw new IllegalStateException("the uploadManager has been initialized.");
        }
        Configuration config = new Configuration.Builder()
                .connectTimeout(90)
                .useHttps(true)
                .useConcurrentResumeUpload(true)
                .concurrentTaskCount(3)
                .responseTimeout(90)
                .build();
        uploadManager = new UploadManager(config);
    }

    public static QiNiuStorageHelper with(AppCompatActivity activity) {
        return new QiNiuStorageHelper(activity);
    }

    /**
     * executeUploadTask removes entries with remove(0), so the list must be mutable, and after a
     * full upload the caller's list is empty.
     */
    public void uploadFile(List<File> fileList, UploadCallback callback) {
        if (fileList == null || fileList.isEmpty()) {
            throw new IllegalStateException("file list must not be null or empty.");
        }
        obtainToken(fileList, callback);
    }

    private String obtainToken(List<File> fileList, UploadCallback callback) {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        netPresenterProxy.setOnFailCallback(() -> {
            netPresenterProxy.hideLoading();
            callback.onFailed("上传失败@1");
        });
        netPresenterProxy.showLoading();
        netPresenterProxy.addTask(RetrofitUtil.service().getQiNiuUploadToken(pair.first, pair.second),
                json -> {
                    netPresenterProxy.hideLoading();
                    StringRespond bean = StringRespond.parse(json, netPresenterProxy);
                    if (bean.isOK()) {
                        String token = bean.data;
                        executeUploadTask(token, fileList, callback);
                    } else {
                        callback.onFailed("上传失败@2: " + bean.code);
                    }
                });
        return null;
    }

    private void executeUploadTask(String token, List<File> fileList, UploadCallback callback) {
        // Keys are collected per token in urlMap, and the size plus 1 gives the 1-based number of
        // the next file, so after two successes the message reads file 3.
        List<String> urlList = getUrlList(token);
        if (fileList.size() == 0) {//上传完成
            netPresenterProxy.hideLoading();
            callback.onSuccess(urlList);
            return;
        }
        netPresenterProxy.showLoading(String.format("上传第%s个文件", urlList.size() + 1));

        File file = fileList.remove(0);
        String extension = FileHelper.getExtensionName(file.getAbsolutePath());
        String key = generateFileName(extension);
        // The list records k, the storage key chosen by generateFileName, and an upload failure
        // ends the chain with "@3" without uploading the rest.
        uploadManager.put(file, key, token, (k, info, response) -> {
            if (info.isOK()) {
                getUrlList(token).add(k);
                executeUploadTask(token, fileList, callback);
            } else {
                netPresenterProxy.hideLoading();
                callback.onFailed("上传中断@3");
            }
        }, null);
    }

    /**
     * The name is 32 hex characters from a UUID without dashes, then "." and the original
     * extension.
     */
    private String generateFileName(String extension) {
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        return uuid + "." + extension;
    }

    /**
     * synchronized keeps lookups and inserts into urlMap from interleaving across threads.
     */
    private synchronized List<String> getUrlList(String token) {
        List<String> urlList = urlMap.get(token);
        if (urlList == null) {
            urlList = new ArrayList<>();
            urlMap.put(token, urlList);
        }
        return urlList;
    }

    public interface UploadCallback {
        void onSuccess(List<String> urlList);

        void onFailed(String msg);
    }

    /**
     * Subclasses only need onSuccess; failures show the message as a toast.
     */
    public static abstract class SimpleUploadCallback implements UploadCallback {

        @Override
        public void onFailed(String msg) {
            ToastHelper.show(msg);
        }
    }

}
