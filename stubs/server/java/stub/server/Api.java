// Stand-in for the app's backend: the table of ApiService paths the backend stand-in serves, with the
// rules each one applies. Parameters come from the query string (the `s` header is not decoded).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Api {
    static final Gson NULLS = new GsonBuilder().serializeNulls().create();
    private static final List<String> EDITABLE = Arrays.asList("avatar", "nickname", "birthday", "height", "weight",
            "job", "signature", "stature", "emotion", "child", "education", "income", "smoking", "drink", "tags");

    interface Handler {
        Object handle(Req r) throws Refusal;
    }

    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Req {
        final Store s;
        final Map<String, String> params;
        final JsonObject body;
        final String base;
        final String token;

        Req(Store s, Map<String, String> params, byte[] body, String base, String token) {
            this.s = s;
            this.params = params;
            String text = new String(body, StandardCharsets.UTF_8).trim();
            this.body = text.startsWith("{") ? Store.GSON.fromJson(text, JsonObject.class) : new JsonObject();
            this.base = base;
            this.token = token;
        }

        JsonObject me() throws Refusal {
            JsonObject u = s.byToken(token);
            if (u == null) throw new Refusal(401, "登录已失效, 请重新登录");
            double[] at = position(this);
            if (at != null) { // the position the list requests send becomes the user's own
                u.addProperty("latitude", at[0]);
                u.addProperty("longitude", at[1]);
            }
            return u;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        String need(String name) throws Refusal {
            String v = p(name);
            if (v == null) throw new Refusal(400, "缺少参数 " + name);
            return v;
        }

        int i(String name, int def) {
            try {
                return p(name) == null ? def : (int) Double.parseDouble(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonObject user(String name) throws Refusal {
            JsonObject u = s.users.get(need(name));
            if (u == null) throw new Refusal(404, "用户不存在");
            return u;
        }

        JsonArray page(List<JsonObject> list) {
            int size = Math.max(1, i("size", 20)), from = (Math.max(1, i("current", 1)) - 1) * size;
            return Store.array(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
        }

        String file(String name) throws Refusal {
            return key(need(name));
        }

        String key(String key) throws Refusal {
            if (!s.files.containsKey(key)) throw new Refusal(400, "文件不存在: " + key);
            return key;
        }
    }

    static void register(Map<String, Handler> m) {
        // ---- account ----
        m.put("ssi/authorization/sendValidCode", r -> {
            if (!r.need("mobile").matches("1\\d{10}")) throw new Refusal(400, "请输入正确的手机号码");
            r.s.sendSms(r.need("mobile"));
            return null;
        });
        m.put("ssi/authorization/login", r -> {
            if (!r.s.useSms(r.need("mobile"), r.need("validateCode"))) throw new Refusal(400, "验证码错误");
            return login(r, r.s.signUp(r.need("mobile")));
        });
        m.put("ssi/authorization/loginByOneKey", r -> {
            r.need("verifyId");
            // The number is read straight out of the token, whereas with Umeng's U-Verify the
            // server exchanges the token with Umeng to learn the number.
            String mobile = r.need("umengToken").replaceFirst("^onekey:", "");
            if (!mobile.matches("1\\d{10}")) throw new Refusal(400, "一键登录失败, 请使用验证码登录");
            return login(r, r.s.signUp(mobile));
        });
        m.put("ssi/authorization/logout", r -> {
            r.me();
            r.s.signOut(r.token);
            return null;
        });
        m.put("ssi/authorization/setUserSex", r -> {
            JsonObject me = r.me();
            int sex = r.i("sex", 0), now = me.get("sex").getAsInt();
            if (sex != 1 && sex != 2) throw new Refusal(400, "性别参数错误");
            if (now != 0 && now != sex) throw new Refusal(400, "性别设置后不可修改");
            me.addProperty("sex", sex);
            return null;
        });
        m.put("ssi/authorization/setUserAvatarAndNickname", r -> {
            JsonObject me = r.me();
            if (me.get("sex").getAsInt() == 0) throw new Refusal(400, "请先选择性别");
            String avatar = r.file("avatar");
            boolean female = me.get("sex").getAsInt() == 2;
            if (female && r.s.faceTokens.values().stream().noneMatch(f -> f.has("passed")
                    && f.get("userId").equals(me.get("userId")) && f.get("avatar").getAsString().equals(avatar)))
                throw new Refusal(400, "请先完成人脸认证");
            me.addProperty("avatar", avatar);
            me.addProperty("nickname", r.need("nickname"));
            birthday(me, r.need("birthday"));
            me.addProperty("status", female ? 0 : 1);
            return null;
        });
        m.put("ssi/authorization/submitAudit", r -> {
            JsonObject me = r.me();
            if (!me.has("nickname")) throw new Refusal(400, "请先完善资料");
            JsonArray photos = new JsonArray();
            for (String key : r.need("photos").split(",")) photos.add(media(r.key(key), 1, 0));
            me.add("photos", photos);
            me.addProperty("wechat", r.need("weixin"));
            me.addProperty("weixinPic", r.file("weixinPic"));
            me.addProperty("status", 2);
            me.addProperty("_auditAt", System.currentTimeMillis());
            r.s.notify(id(me), 0, 0, null, "您的资料已提交, 请耐心等待审核");
            return null;
        });
        m.put("ssi/authorization/getMyAuditFailRemak", r -> str(r.me(), "_remark"));
        m.put("ssi/authorization/destroyAccount", r -> {
            JsonObject me = r.me();
            if (!r.s.useSms(me.get("mobile").getAsString(), r.need("validateCode"))) throw new Refusal(400, "验证码错误");
            r.s.destroy(me);
            return null;
        });

        // ---- app data ----
        m.put("ssi/app/getConfig", r -> r.s.data("config.json", r.base));
        m.put("ssi/app/getBanner", r -> r.s.data("banners.json", r.base));
        m.put("ssi/app/getUserFieldConfig", r -> r.s.data("user-fields.json", r.base));
        m.put("ssi/lottery/getLotteryActivity", r -> r.s.data("lottery.json", r.base));
        m.put("clinic/city", r -> r.s.data("cities.json", r.base));
        m.put("index/getInterest", r -> r.s.data("interests.json", r.base));
        m.put("ssi/app/getQiNiuUploadToken", r -> {
            r.me();
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", "sweety");
            policy.addProperty("deadline", deadline);
            policy.addProperty("upHost", r.base);
            // Shaped like a Qiniu upload token (access key, sign, encoded put policy), but the
            // middle part is random hex where Qiniu puts an HMAC-SHA1 signature of the encoded
            // policy.
            String token = "stub-ak:" + r.s.randomHex(10) + ":" + b64(policy.toString());
            r.s.uploadTokens.put(token, deadline * 1000);
            return token;
        });
        m.put("ssi/app/getAliyunFaceVerifyToken", r -> {
            JsonObject me = r.me(), f = new JsonObject();
            f.add("userId", me.get("userId"));
            f.addProperty("avatar", r.file("avatar"));
            f.addProperty("deadline", System.currentTimeMillis() + r.s.rule("faceTokenSeconds") * 1000L);
            String token = b64(r.base) + "." + r.s.randomHex(16);
            r.s.faceTokens.put(token, f);
            return token;
        });
        m.put("ssi/app/getRongYunToken", r -> io.rong.imlib.RongIMClient.issueToken(id(r.me()))); // the IM stand-in plays the IM service that issues it
        m.put("ssi/stat/saveUserChatData", r -> {
            r.me();
            r.s.chatData.add(r.body.get("chatData"));
            return null;
        });

        // ---- users ----
        m.put("ssi/user/getIndexUserAvatars", r -> r.page(r.s.users.values().stream()
                .filter(u -> u.has("avatar") && u.get("status").getAsInt() == 1).map(u -> {
                    JsonObject b = new JsonObject();
                    for (String k : new String[]{"userId", "nickname", "avatar", "sex"}) b.add(k, u.get(k));
                    return b;
                }).collect(Collectors.toList())));
        m.put("ssi/user/getMyUserDetail", r -> self(r.s, r.me()));
        m.put("ssi/user/getUserDetail", r -> {
            JsonObject me = r.me(), u = r.user("userId");
            if (u != me && !flag(me, "_hideFootprint")) r.s.relate("visit", id(me), id(u));
            return profile(r, u, me);
        });
        m.put("ssi/user/updateUserInfo", r -> {
            JsonObject me = r.me();
            for (String k : EDITABLE) {
                String v = r.p(k);
                if (v == null) continue;
                if (k.equals("avatar")) r.file(k);
                if (k.equals("birthday")) birthday(me, v);
                else if (k.equals("height") || k.equals("weight")) me.addProperty(k, r.i(k, 0));
                else if (k.equals("tags")) me.add(k, Store.GSON.toJsonTree(Arrays.asList(v.split(","))));
                else me.addProperty(k, v);
            }
            return null;
        });
        m.put("ssi/user/savePhotos", r -> {
            JsonObject me = r.me();
            JsonArray photos = r.body.has("photos") ? r.body.getAsJsonArray("photos") : new JsonArray();
            if (photos.size() > 9) throw new Refusal(400, "相册最多9个");
            JsonArray kept = new JsonArray();
            for (JsonElement e : photos) {
                JsonObject p = e.getAsJsonObject();
                kept.add(media(r.key(str(p, "url")), p.get("type").getAsInt() == 2 ? 2 : 1, p.has("isReadedDestory") ? p.get("isReadedDestory").getAsInt() : 0));
            }
            me.add("photos", kept);
            return null;
        });
        m.put("ssi/user/getUserList", r -> {
            JsonObject me = r.me();
            String type = r.p("searchType") == null ? "2" : r.p("searchType");
            int sex = r.i("sex", 0);
            List<JsonObject> list = listed(r.s, me).stream()
                    .filter(u -> sex == 0 || u.get("sex").getAsInt() == sex)
                    .filter(u -> r.p("cityId") == null || r.p("cityId").equals(str(u, "cityId")))
                    .filter(u -> !type.equals("3") || flag(u, "isVip"))
                    .map(u -> profile(r, u, me)).collect(Collectors.toList());
            if (type.equals("1")) list.sort(Comparator.comparingDouble(u -> {
                double d = u.get("distance").getAsDouble();
                return d > 0 ? d : Double.MAX_VALUE;
            }));
            return r.page(list);
        });
        m.put("ssi/user/likeUser", r -> {
            JsonObject me = r.me(), u = r.user("userId");
            if (u == me) throw new Refusal(400, "不能喜欢自己");
            r.s.relate("like", id(me), id(u));
            return null;
        });
        m.put("ssi/user/getUserLikes", r -> users(r, "like", false));
        m.put("ssi/user/getLikeMyUsers", r -> users(r, "like", true));
        m.put("ssi/user/getMySupportUsers", r -> users(r, "support", false));
        m.put("ssi/user/getSupportMyUsers", r -> users(r, "support", true));
        m.put("ssi/user/getVisitorMyUsers", r -> users(r, "visit", true));
        m.put("ssi/user/isGetChat", r -> unlocked(r.s, r.me(), "chat", r.user("userId")) ? 1 : 0);
        m.put("ssi/user/getTodayChatCount", r -> {
            JsonObject me = r.me(), c = new JsonObject();
            c.addProperty("chatTodayUnlockCount", todayCount(me));
            c.addProperty("defaultCount", flag(me, "isVip") ? r.s.rule("vipDailyChatUnlocks") : 0);
            return c;
        });
        m.put("ssi/user/getChat", r -> {
            unlock(r, "chat", "getChatConsumeIntegral");
            return null;
        });
        m.put("ssi/user/getUserWechatNumber", r -> {
            if (r.user("userId").get("wechat") == null) throw new Refusal(400, "对方还没有填写微信");
            unlock(r, "wechat", "getWechatConsumeIntegral");
            return str(r.user("userId"), "wechat");
        });
        m.put("ssi/user/getPrivacySetting", r -> {
            JsonObject me = r.me(), p = new JsonObject();
            p.addProperty("hideOnline", flag(me, "_hideOnline") ? 1 : 0);
            p.addProperty("hideFootprint", flag(me, "_hideFootprint") ? 1 : 0);
            return p;
        });
        m.put("ssi/user/privacySetting", r -> {
            JsonObject me = r.me();
            if (!flag(me, "isVip")) throw new Refusal(403, "隐私设置为VIP特权, 请先开通VIP");
            me.addProperty("_hideOnline", r.i("hideOnline", 0) == 1 ? 1 : 0);
            me.addProperty("_hideFootprint", r.i("hideFootprint", 0) == 1 ? 1 : 0);
            return null;
        });
        m.put("ssi/user/reportUser", r -> {
            JsonObject report = new JsonObject();
            report.add("from", r.me().get("userId"));
            report.add("userId", r.user("userId").get("userId"));
            report.addProperty("reason", r.need("reason"));
            r.s.reports.add(report);
            return null;
        });
        m.put("ssi/friend/getMyFriends", r -> {
            JsonObject me = r.me();
            return Store.array(listed(r.s, me).stream().filter(u -> unlocked(r.s, me, "chat", u)
                    || r.s.rel("like", id(me)).contains(id(u)) && r.s.rel("like", id(u)).contains(id(me)))
                    .map(u -> profile(r, u, me)).collect(Collectors.toList()));
        });

        m.put("ssi/bonus/sendBonus", r -> {
            JsonObject me = r.me();
            int integral = r.i("integral", 0), count = r.i("count", 0);
            r.need("targetId");
            if (count < 1 || integral < count) throw new Refusal(400, "红包金额或个数不正确");
            if (me.get("integral").getAsInt() < integral) throw new Refusal(402, "余额不足, 请充值");
            me.addProperty("integral", me.get("integral").getAsInt() - integral);
            return "b" + r.s.nextId();
        });

        // ---- notifications ----
        m.put("ssi/notify/getUserNotifys", r -> {
            String me = id(r.me());
            return r.page(r.s.notifications.stream().filter(n -> me.equals(str(n, "userId")) && typed(r, n))
                    .collect(Collectors.toList()));
        });
        m.put("ssi/notify/clear", r -> {
            String me = id(r.me());
            r.s.notifications.removeIf(n -> me.equals(str(n, "userId")) && typed(r, n));
            return null;
        });

        // ---- moments ----
        m.put("ssi/moment/getMomonts", r -> {
            JsonObject me = r.me();
            int sex = r.i("sex", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : r.s.moments) {
                JsonObject author = r.s.users.get(str(f, "userId"));
                if (author != null && (sex == 0 || author.get("sex").getAsInt() == sex)
                        && (r.p("latitude") == null || distance(r, author) > 0)) list.add(f);
            }
            if (position(r) != null)
                list.sort(Comparator.comparingDouble(f -> distance(r, r.s.users.get(str(f, "userId")))));
            return feeds(r, me, r.page(list));
        });
        m.put("ssi/moment/getMyMomonts", r -> moments(r, id(r.me())));
        m.put("ssi/moment/getUserMomonts", r -> moments(r, id(r.user("userId"))));
        m.put("ssi/moment/releaseMoment", r -> {
            JsonObject me = r.me();
            if (me.get("status").getAsInt() != 1) throw new Refusal(403, "资料审核通过后才能发布动态");
            JsonArray medias = new JsonArray();
            if (r.p("medias") != null) for (String key : r.p("medias").split(",")) medias.add(r.key(key));
            if (r.p("content") == null && medias.size() == 0) throw new Refusal(400, "请输入内容");
            JsonObject f = new JsonObject();
            f.addProperty("id", "m" + r.s.nextId());
            f.add("userId", me.get("userId"));
            f.addProperty("content", r.p("content"));
            f.addProperty("type", r.i("type", medias.size() == 0 ? 0 : 1));
            f.add("medias", medias);
            f.addProperty("createTime", Store.now());
            r.s.moments.add(0, f);
            return null;
        });
        m.put("ssi/moment/supportMoment", r -> {
            JsonObject me = r.me(), f = moment(r);
            JsonArray by = f.has("_supportedBy") ? f.getAsJsonArray("_supportedBy") : new JsonArray();
            if (by.contains(me.get("userId"))) throw new Refusal(400, "已经赞过了");
            by.add(me.get("userId"));
            f.add("_supportedBy", by);
            if (!str(f, "userId").equals(id(me))) {
                r.s.relate("support", id(me), str(f, "userId"));
                r.s.notify(str(f, "userId"), 1, 1, me, feed(r.s, f, me).toString());
            }
            return null;
        });
        m.put("ssi/moment/commentMoment", r -> {
            JsonObject me = r.me(), f = moment(r), c = new JsonObject();
            c.addProperty("id", "c" + r.s.nextId());
            c.add("momentId", f.get("id"));
            c.add("userId", me.get("userId"));
            c.add("nickname", me.get("nickname"));
            c.addProperty("content", r.need("content"));
            c.addProperty("createTime", Store.now());
            r.s.comments.add(c);
            if (!str(f, "userId").equals(id(me))) r.s.notify(str(f, "userId"), 1, 2, me, c.toString());
            return c;
        });

        // ---- custom emotions ----
        m.put("ssi/emoji/getMyCustomEmojis", r -> Store.array(emotions(r)));
        m.put("ssi/emoji/addCustomEmoji", r -> {
            List<JsonObject> list = emotions(r);
            String url = r.need("url");
            if (list.stream().anyMatch(e -> url.equals(str(e, "url")))) throw new Refusal(400, "已经添加过该表情");
            if (list.size() >= r.s.rule("maxCustomEmojis")) throw new Refusal(400, "表情数量已达上限");
            JsonObject e = new JsonObject();
            e.addProperty("id", "e" + r.s.nextId());
            e.addProperty("url", url);
            list.add(0, e);
            return e;
        });
    }

    // ---- helpers ----

    private static JsonObject login(Req r, JsonObject u) {
        JsonObject result = new JsonObject();
        result.addProperty("t", r.s.issueToken(u));
        result.add("user", self(r.s, u));
        return result;
    }

    /** The signed-in user as LoggedInUser reads it. */
    static JsonObject self(Store s, JsonObject u) {
        JsonObject v = strip(u);
        String id = id(u);
        v.addProperty("likeCount", s.inverse("like", id).size());
        v.addProperty("supportCount", s.inverse("support", id).size());
        v.addProperty("integral", String.valueOf(u.get("integral").getAsInt()));
        v.addProperty("isVip", flag(u, "isVip"));
        return v;
    }

    /** Another user as ProfileUser reads it, seen by `viewer`. */
    static JsonObject profile(Req r, JsonObject u, JsonObject viewer) {
        JsonObject v = strip(u);
        boolean self = u == viewer;
        v.remove("mobile");
        v.remove("integral");
        v.remove("weixinPic");
        if (!self && !unlocked(r.s, viewer, "wechat", u)) v.remove("wechat");
        v.addProperty("isVip", flag(u, "isVip"));
        v.addProperty("isSelf", self);
        v.addProperty("isLiked", r.s.rel("like", id(viewer)).contains(id(u)));
        v.addProperty("isGetChat", self || unlocked(r.s, viewer, "chat", u) ? 1 : 0);
        v.addProperty("isOnline", !flag(u, "_hideOnline") && (flag(u, "isOnline") || r.s.online(id(u))));
        v.addProperty("distance", distance(r, u));
        v.addProperty("likeCount", r.s.inverse("like", id(u)).size());
        v.addProperty("supportCount", r.s.inverse("support", id(u)).size());
        return v;
    }

    static JsonObject feed(Store s, JsonObject f, JsonObject viewer) {
        JsonObject v = strip(f), author = s.users.get(str(f, "userId"));
        if (author != null) for (String k : new String[]{"nickname", "avatar", "sex"}) v.add(k, author.get(k));
        v.addProperty("isVip", author != null && flag(author, "isVip"));
        JsonArray by = f.has("_supportedBy") ? f.getAsJsonArray("_supportedBy") : new JsonArray();
        v.addProperty("supportCount", by.size());
        v.addProperty("isSupport", by.contains(viewer.get("userId")) ? 1 : 0);
        List<JsonObject> comments = s.comments.stream().filter(c -> str(f, "id").equals(str(c, "momentId")))
                .collect(Collectors.toList());
        v.addProperty("commentCount", comments.size());
        v.add("comments", Store.array(comments));
        return v;
    }

    private static JsonArray feeds(Req r, JsonObject me, JsonArray page) {
        JsonArray out = new JsonArray();
        for (JsonElement f : page) out.add(feed(r.s, f.getAsJsonObject(), me));
        return out;
    }

    private static JsonArray moments(Req r, String userId) throws Refusal {
        return feeds(r, r.me(), r.page(r.s.moments.stream().filter(f -> userId.equals(str(f, "userId")))
                .collect(Collectors.toList())));
    }

    private static JsonObject moment(Req r) throws Refusal {
        String id = r.need("momentId");
        return r.s.moments.stream().filter(f -> id.equals(str(f, "id"))).findFirst()
                .orElseThrow(() -> new Refusal(404, "动态不存在"));
    }

    private static JsonArray users(Req r, String relation, boolean towardsMe) throws Refusal {
        JsonObject me = r.me();
        List<String> ids = towardsMe ? r.s.inverse(relation, id(me)) : new ArrayList<>(r.s.rel(relation, id(me)));
        if (!towardsMe) Collections.reverse(ids);
        return r.page(ids.stream().map(r.s.users::get).filter(u -> u != null).map(u -> profile(r, u, me))
                .collect(Collectors.toList()));
    }

    /** Other users that lists may show: complete, approved profiles. */
    private static List<JsonObject> listed(Store s, JsonObject me) {
        return s.users.values().stream().filter(u -> u != me && u.get("status").getAsInt() == 1 && u.has("nickname"))
                .collect(Collectors.toList());
    }

    private static void unlock(Req r, String kind, String costKey) throws Refusal {
        JsonObject me = r.me(), u = r.user("userId");
        if (u == me) throw new Refusal(400, "不能解锁自己");
        if (unlocked(r.s, me, kind, u)) return;
        if (r.i("isConsumeIntegral", 0) == 1) {
            int cost = r.s.data("config.json", r.base).getAsJsonObject().get(costKey).getAsInt();
            if (me.get("integral").getAsInt() < cost) throw new Refusal(402, "余额不足, 请充值");
            me.addProperty("integral", me.get("integral").getAsInt() - cost);
        } else {
            if (!flag(me, "isVip")) throw new Refusal(403, "开通VIP后可使用特权解锁");
            if (kind.equals("chat")) {
                if (todayCount(me) >= r.s.rule("vipDailyChatUnlocks")) throw new Refusal(403, "今日VIP特权次数已用完");
                int used = todayCount(me);
                me.addProperty("_unlockDay", LocalDate.now().toString());
                me.addProperty("_unlockCount", used + 1);
            }
        }
        r.s.relate(kind, id(me), id(u));
    }

    private static boolean unlocked(Store s, JsonObject me, String kind, JsonObject u) {
        return s.rel(kind, id(me)).contains(id(u));
    }

    private static int todayCount(JsonObject me) {
        return LocalDate.now().toString().equals(str(me, "_unlockDay")) ? me.get("_unlockCount").getAsInt() : 0;
    }

    private static boolean typed(Req r, JsonObject n) {
        String types = r.p("type");
        if (types == null || Arrays.asList(types.split(",")).contains("-1")) return true;
        return Arrays.asList(types.split(",")).contains(str(n, "type"));
    }

    private static List<JsonObject> emotions(Req r) throws Refusal {
        return r.s.emotions.computeIfAbsent(id(r.me()), k -> new ArrayList<>());
    }

    /** Kilometres between the coordinates the request sends and the user's; 0 when either is unknown. */
    private static double distance(Req r, JsonObject u) {
        double[] at = position(r);
        if (at == null || !u.has("latitude")) return 0;
        double la1 = Math.toRadians(at[0]), lo1 = Math.toRadians(at[1]);
        double la2 = Math.toRadians(u.get("latitude").getAsDouble()), lo2 = Math.toRadians(u.get("longitude").getAsDouble());
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
        return Math.max(0.01, Math.round(12742 * Math.asin(Math.sqrt(h)) * 100) / 100.0);
    }

    /** The request's latitude/longitude; null when absent or "0" (the app's "no location"). */
    private static double[] position(Req r) {
        try {
            double[] at = {Double.parseDouble(r.need("latitude")), Double.parseDouble(r.need("longitude"))};
            return at[0] == 0 && at[1] == 0 ? null : at;
        } catch (Refusal | NumberFormatException e) {
            return null;
        }
    }

    private static void birthday(JsonObject u, String birthday) throws Refusal {
        LocalDate date;
        try {
            date = LocalDate.parse(birthday.length() > 10 ? birthday.substring(0, 10) : birthday);
        } catch (RuntimeException e) {
            throw new Refusal(400, "生日格式错误");
        }
        u.addProperty("birthday", date.toString());
        u.addProperty("age", Period.between(date, LocalDate.now()).getYears());
        String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        int month = date.getMonthValue() - 1;
        u.addProperty("constellation", signs[date.getDayOfMonth() < starts[month] ? month : (month + 1) % 12]);
    }

    private static JsonObject media(String key, int type, int burn) {
        JsonObject m = new JsonObject();
        m.addProperty("url", key);
        m.addProperty("type", type);
        m.addProperty("isReadedDestory", burn);
        return m;
    }

    private static JsonObject strip(JsonObject o) {
        JsonObject v = new JsonObject();
        o.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> v.add(e.getKey(), e.getValue().deepCopy()));
        return v;
    }

    private static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : e.getAsInt() == 1);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String id(JsonObject u) {
        return str(u, "userId");
    }

    private static String b64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
