/*
 * Runs the IM lifecycle. onAppLaunched configures push and the kit, installs the custom message
 * types, providers and listeners, and then connects the signed-in user. A connect needs a token,
 * read first from a per-user SharedPreferences entry and otherwise fetched from the server and
 * cached. A token the server rejects is discarded and fetched again. Registration on the app's
 * greenrobot EventBus makes a login reconnect and a logout disconnect. The connected user id is
 * kept for the send helpers. initRCloud has to run before any connect or send, since those calls
 * use the kit's global instance.
 */
package io.sweety.chat.manager.im;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Pair;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;
import io.sweety.chat.QApplication;
import io.sweety.chat.bean.constants.Friends;
import io.sweety.chat.events.LoginEvent;
import io.sweety.chat.events.LogoutEvent;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.manager.im.beans.Emotion;
import io.sweety.chat.manager.im.constants.DefinedMessages;
import io.sweety.chat.manager.im.messages.EmotionMessage;
import io.sweety.chat.manager.im.messages.RedEnvelopeMessage;
import io.sweety.chat.manager.im.providers.GroupInfoProvider;
import io.sweety.chat.manager.im.providers.UserInfoProvider;
import io.sweety.chat.manager.im.utils.Conversations;
import io.sweety.chat.network.NetExceptionHandler;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.tools.UIHandler;
import io.sweety.chat.ui.im.bean.EnvelopeBundle;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.torletor.core.AppConfig;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.LogHelper;

public final class QIMManager {

	private static final String LOG_TAG = "QIMManager";

	private static final String CONFIG_FILE = "q_im_config";

	/**
	 * Created eagerly at class load. The constructor registers it with EventBus, so LoginEvent and
	 * LogoutEvent are handled from then on.
	 */
	public static final QIMManager instance = new QIMManager();

	private final CompositeDisposable compositeDisposable;
	private final SharedPreferences preferences;

	private QIMManager() {
		EventBus.getDefault().register(this);
		this.compositeDisposable = new CompositeDisposable();
		this.preferences = QApplication.getContext().getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
	}

	public void onAppLaunched() {
		initRCloud();
		login();
	}

	/**
	 * The push config is set before RongIM.init, and every other kit call here comes after init.
	 * The true passed with each info provider asks the kit to cache the user and group info those
	 * providers return.
	 */
	private void initRCloud() {
		RongPushClient.setPushConfig(new PushConfig.Builder()
				.enableMiPush("YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY")
				.build());
		RongIM.init(QApplication.getContext(), AppConfig.RONG_CLOUD_APP_KEY);
		RongIM.getInstance().enableNewComingMessageIcon(true);
		DefinedMessages.registerMessages();
		DefinedMessages.registerMessageProviders();
		RongIM.setOnReceiveMessageListener(MessagePreHandler.get());
		RongIM.setConnectionStatusListener(ConnectionStatusObserver.get());
		RongIM.setUserInfoProvider(UserInfoProvider.get(), true);
		RongIM.setGroupInfoProvider(GroupInfoProvider.get(), true);
		RongMentionManager.getInstance().setGroupMembersProvider(MentionGroupMembersProvider.get());
		RongCallKit.setGroupMemberProvider(GroupMembersProvider.get());
		RongIM.setConversationClickListener(QConversationClickListener.get());
		RongIM.setLocationProvider(QLocationProvider.get());
		QExtensionModuleManager.get().registerModules();
		// instantiating the observer registers it on the IM event bus
		IMInternalEventObserver.get();
	}

	/**
	 * Cache first: a stored token for the current user is used directly, and the server is asked
	 * only when none is stored.
	 */
	private void getIMToken() {
		String token = preferences.getString(getUserSpTokenKey(), null);
		if (token != null) {
			onGetIMToken(token);
		} else {
			getIMTokenRemote();
		}
	}

	/**
	 * Only an OK response saves and uses the token. A non-OK reply is dropped, and network errors
	 * go to NetExceptionHandler, so neither leads to a connect or a retry. The request runs on an
	 * io thread and the reply is parsed on the main thread.
	 */
	private void getIMTokenRemote(){
		Pair<String, Map<String, Object>> pair = NoneParam.getPair();
		compositeDisposable.add(
				RetrofitUtil.service()
						.getRongYunToken(pair.first, pair.second)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(json -> {
							StringRespond respond = StringRespond.parse(json, (Context) null);
							if (respond.isOK()) {
								saveIMToken(respond.data);
								onGetIMToken(respond.data);
							}
						}, NetExceptionHandler.get())
		);
	}

	private void onGetIMToken(String token) {
		loginInternal(token);
	}

	/**
	 * Reached from a token-incorrect connect error. The stale entry is removed so later cache
	 * lookups cannot reuse it, and then a fresh token is fetched, which connects again on success.
	 */
	private void onIMTokenInvalidate() {
		clearIMToken();
		getIMTokenRemote();
	}

	/**
	 * apply() updates the preferences in memory at once and writes them to disk in the background.
	 */
	private void saveIMToken(String token) {
		preferences.edit()
				.putString(getUserSpTokenKey(), token)
				.apply();
	}

	public void clearIMToken() {
		preferences.edit()
				.remove(getUserSpTokenKey())
				.apply();
	}

	/**
	 * The key is per app user, so user id 42 gives im_token_42 and one account never reads
	 * another's token. It needs UserManager to return a user, since that object is dereferenced
	 * here.
	 */
	private String getUserSpTokenKey() {
		return KEY_IM_TOKEN_PREFIX + UserManager.get().getUser().userId;
	}

	private static final String KEY_IM_TOKEN_PREFIX = "im_token_";

	/**
	 * Assigned only in the connect success callback and not cleared by logout here, so it holds
	 * the last connected id.
	 */
	private String userId;

	public String getUserId() {
		return userId;
	}

	/**
	 * When the app user is not signed in, this only logs.
	 */
	public void login() {
		if (!UserManager.get().isLogin()) {
			LogHelper.e(LOG_TAG, "用户未登录，无需登录融云");
		} else {
			getIMToken();
		}
	}

	private void loginInternal(String token) {
		LogHelper.e(LOG_TAG, "登录融云");
		RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				QIMManager.this.userId = userId;
				LogHelper.e(LOG_TAG, "融云登录成功" + userId);
				onIMLoginSuccess();
			}

			@Override
			public void onError(RongIMClient.ConnectionErrorCode errorCode) {
				// A bad token is retried after 2000 ms on the UI handler. Other error codes are
				// only logged, and no reconnect is scheduled here.
				if (errorCode == RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT) {
					UIHandler.get().postDelayed(() -> {
						LogHelper.e("融云token过期？！");
						onIMTokenInvalidate();
					}, 2_000);
				} else {
					LogHelper.e(LOG_TAG, String.format("登录融云失败code: %s", errorCode.getValue()));
				}
			}

			@Override
			public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
			}
		});
	}

	private void onIMLoginSuccess() {
		Friends.refreshContacts();
		Conversations.refreshConversationList();
	}

	public void logout() {
		LogHelper.e(LOG_TAG, "退出融云");
		RongIMClient.getInstance().logout();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(LoginEvent event) {
		// A new login first drops any previous IM session and connects 200 ms later. By then the
		// token key resolves to the new user.
		logout();
		UIHandler.get().postDelayed(this::login, 200L);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(LogoutEvent event) {
		logout();
	}

	public void notifyFriendApplicationPassed(String targetUserId) {
		if (targetUserId == null) {
			return;
		}
		// Sends a fixed text to the newly accepted friend and uses the same text as the push
		// content.
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetUserId,
				new TextMessage("我同意了你的好友请求，现在我们可以开始聊天了"), "我同意了你的好友请求，现在我们可以开始聊天了",
				null, null);
	}

	public void sendGroupTextMessage(String targetId, String message) {
		// Returns silently until a connect has succeeded. The text doubles as both push content
		// and push data.
		if (userId == null)
			return;
		RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, targetId,
				new TextMessage(message), message,
				message, null);
	}

	/**
	 * The bracketed label serves as push content, and no send callback is attached.
	 */
	public void sendRedEnvelope(String targetId, Conversation.ConversationType type, EnvelopeBundle bundle) {
		RongIM.getInstance().sendMessage(type, targetId, RedEnvelopeMessage.obtain(bundle), "[红包]", null, null);
	}

	public void sendEmotion(String targetId, Conversation.ConversationType type, Emotion emotion) {
		RongIM.getInstance().sendMessage(type, targetId, EmotionMessage.obtain(emotion), "[图片表情]", null, null);
	}
}
