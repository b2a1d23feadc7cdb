package io.sweety.chat.network;

import io.reactivex.functions.Consumer;

import org.torletor.core.tools.LogHelper;

/**
 * 不依附页面的请求的错误处理: 只记录日志
 */
public class NetExceptionHandler implements Consumer<Throwable> {
    private static final NetExceptionHandler instance = new NetExceptionHandler();

    public static NetExceptionHandler get() {
        return instance;
    }

    @Override
    public void accept(Throwable throwable) {
        LogHelper.e("NetExceptionHandler", String.valueOf(throwable));
    }
}
