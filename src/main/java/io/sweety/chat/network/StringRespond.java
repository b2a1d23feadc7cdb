package io.sweety.chat.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.torletor.core.base.mvp.BaseView;
import org.torletor.core.tools.ToastHelper;

/**
 * 接口返回: {"code":200,"msg":"...","data":...}
 * data为data节点的文本: 字符串去掉引号, 对象/数组为JSON, 缺失或null为null
 */
public class StringRespond {
    public static final int CODE_OK = 200;

    public int code;
    public String msg;
    public String data;

    public boolean isOK() {
        return code == CODE_OK;
    }

    public void showMessage() {
        if (!TextUtils.isEmpty(msg)) ToastHelper.show(msg);
    }

    public static StringRespond parse(String json, BaseView view) {
        return parse(json);
    }

    /**
     * json为Object: 兼容原始类型(raw)的请求链
     */
    public static StringRespond parse(Object json, Context context) {
        return parse(json == null ? null : json.toString());
    }

    private static StringRespond parse(String json) {
        StringRespond respond = new StringRespond();
        try {
            JsonObject object = new Gson().fromJson(json, JsonObject.class);
            respond.code = object.get("code").getAsInt();
            respond.msg = text(object.get("msg"));
            respond.data = text(object.get("data"));
        } catch (RuntimeException e) {
            respond.code = -1;
            respond.msg = "数据解析失败";
        }
        return respond;
    }

    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
