/*
 * Shared top-level helpers that wrap app singletons (application context, logged-in user, server
 * config, event bus) and build the dialogs for VIP and diamond-cost unlocks. Most getters re-read
 * their source on each access, so values such as VIP state or balance reflect the current
 * logged-in user. Chat gating goes from canChatWithFemaleMember to a purchase dialog. The unlock
 * dialogs only report the button chosen through a Boolean callback, which the caller then routes
 * to unlockChat or unlockWeChat.
 */
package io.sweety.chat.kotlin.support

import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import extension.visibleOrGone

import io.rong.imlib.model.Conversation
import io.sweety.chat.QApplication
import io.sweety.chat.R
import io.sweety.chat.bean.constants.user.Genders
import io.sweety.chat.bean.user.BaseUser
import io.sweety.chat.bean.user.LoggedInUser
import io.sweety.chat.bean.user.ProfileUser
import io.sweety.chat.manager.PageGuider
import io.sweety.chat.manager.UserManager
import io.sweety.chat.manager.config.ServerConfig
import io.sweety.chat.manager.im.providers.UserInfoProvider
import io.sweety.chat.tools.FastClickDetector
import io.sweety.chat.tools.QImageLoader
import io.sweety.chat.tools.interfaces.Callback
import io.sweety.chat.ui.user.beans.ChatUnlock
import io.sweety.chat.ui.user.tools.UserExecutor
import io.sweety.chat.widgets.EmptyChecker
import io.sweety.chat.widgets.QAlertDialog
import io.sweety.chat.widgets.dialog.UnlockFeatureDialog

import org.greenrobot.eventbus.EventBus
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.utils.Block
import org.torletor.core.tools.DimensionHelper
import org.torletor.core.tools.RelativeDateFormat
import org.torletor.core.tools.ScreenHelper
import org.torletor.core.tools.TextHelper
import org.torletor.core.tools.ToastHelper
import org.torletor.core.tools.VibrateUtils
import org.torletor.core.tools.ViewHelper

/**
 * A getter rather than a stored value, so a server config refresh is seen on the next read.
 */
val globalIntegralName: String get() = ServerConfig.integralName

/**
 * Resolved through UserManager on every access, so callers always see the currently logged-in user
 * object.
 */
val loggedUser: LoggedInUser get() = UserManager.get().user

fun dip2px(dp: Float) = DimensionHelper.dip2px(dp)

val appContext: Context get() = QApplication.getAppContext()

val screenWidth get() = ScreenHelper.getScreenWidth(appContext)

val screenHeight get() = ScreenHelper.getScreenHeight(appContext)

val statusBarHeight get() = ScreenHelper.getStatusBarHeight()

/**
 * Blank or whitespace-only input yields null instead of being passed to the relative-date
 * formatter.
 */
fun elapsedTime(time: String?): String? = if (TextHelper.isEmptyAfterTrim(time)) null else RelativeDateFormat.from(time)

fun checkEmpty(text: String?, tips: String) = EmptyChecker.isEmpty(text, tips)

fun isEmpty(text: String?) = TextHelper.isEmpty(text)


/**
 * Same check as checkEmpty, kept as an overload of isEmpty so a tip message can be given.
 */
fun isEmpty(text: String?, tips: String) = EmptyChecker.isEmpty(text, tips)

fun isSelf(userId: String?) = UserManager.get().isSelf(userId)

/**
 * A null user passes a null id to UserManager.isSelf.
 */
fun isSelf(user: BaseUser?) = UserManager.get().isSelf(user?.userId)


fun getColor(colorRes: Int) = ContextCompat.getColor(appContext, colorRes)

fun getString(strRes: Int): String = appContext.getString(strRes)

/**
 * Inflates with a null parent, so layout params from the root element of the layout are not
 * applied.
 */
fun inflateView(context: Context, layoutRes: Int): View = LayoutInflater.from(context).inflate(layoutRes, null)

/**
 * Only male VIPs get the avatar frame. The other branch clears both background and padding, while
 * the VIP branch leaves the container's padding as it was.
 */
fun setVipDecoration(container: ViewGroup, isVip: Boolean, isFemale: Boolean) {
    if (isVip && !isFemale) {
        container.setBackgroundResource(R.mipmap.ic_vip_avatar_decoration_male)
    } else {
        container.setBackgroundResource(0)
        container.setPadding(0, 0, 0, 0)
    }
}


/**
 * The 4dp gap is set only when the mark is shown, and the previous padding value is kept when it
 * is removed.
 */
fun setVipMark(textView: TextView, isVip: Boolean, isFemale: Boolean) {
    if (isVip && !isFemale) {
        ViewHelper.setDrawableRight(textView, R.mipmap.ic_vip_mark)
        textView.compoundDrawablePadding = dip2px(4f)
    } else {
        ViewHelper.setDrawableRight(textView, null)
    }
}

fun setVipDecorationLarge(container: ViewGroup, isVip: Boolean, isFemale: Boolean) {
    if (isVip && !isFemale) {
        container.setBackgroundResource(R.mipmap.ic_vip_avatar_decoration_large_male)
    } else {
        container.setBackgroundResource(0)
        container.setPadding(0, 0, 0, 0)
    }
}

/**
 * Returns 0 when no resource of that name and type exists in the app package.
 */
fun getIdentifier(name: String, type: String): Int {
    return appContext.resources.getIdentifier(name, type, appContext.packageName)
}

/**
 * Adapts a Kotlin lambda to the Block interface. Whether and when the block runs is decided by
 * UserManager.doWithVip.
 */
fun doWithVip(context: Context, block: () -> Unit) {
    UserManager.get().doWithVip(context, Block {
        block()
    })
}


/**
 * Reads the manifest meta-data of the app's own package, and throws
 * PackageManager.NameNotFoundException if the package lookup fails.
 */
fun getMetadataString(key: String): String? {
    return appContext.packageManager.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA).metaData.getString(key)
}


/**
 * Posts on the default EventBus. The receiver is not used, so this works from any object.
 */
fun Any.postEvent(event: Any) = EventBus.getDefault().post(event)
/**
 * The receiver must declare subscriber methods, or EventBus throws on register. Pair it with
 * unregisterEventBus to end delivery.
 */
fun Any.registerEventBus() = EventBus.getDefault().register(this)
fun Any.unregisterEventBus() = EventBus.getDefault().unregister(this)

fun toast(resId: Int) {
    ToastHelper.show(resId)
}

fun toast(text: String) {
    ToastHelper.show(text)
}

/**
 * A null text hides the view (GONE), while an empty string still leaves it visible.
 */
fun ViewHolder.textWithVisible(id: Int, charSequence: CharSequence?) {
    val view: TextView = findViewById(id)
    view.text = charSequence
    view.visibleOrGone(charSequence != null)
}

fun ViewHolder.imageView(id: Int): ImageView = findViewById(id)

fun ViewHolder.textView(id: Int): TextView = findViewById(id)

fun vibrate(millis: Int) = VibrateUtils.vibrate(millis)

/**
 * Meta-data lookup is repeated on each access, not cached.
 */
val appChannelName get() = getMetadataString("UMENG_CHANNEL")

fun getDimension(dimen: Int) = appContext.resources.getDimensionPixelSize(dimen)

/**
 * All alert overloads are non-cancelable, so the dialog closes only through its buttons. Each
 * button dismisses the dialog before running the optional callback.
 */
fun alert(context: Context, title: CharSequence? = null, content: CharSequence?, confirm: (() -> Unit)? = null) {
    QAlertDialog.Builder(context).setTitle(title)
            .setContent(content).setCancelable(false)
            .setPositiveButton {
                it.dismiss()
                confirm?.invoke()
            }.show()
}

fun alert(context: Context, title: CharSequence? = null, content: CharSequence?, confirmText: String? = null, confirm: (() -> Unit)? = null) {
    QAlertDialog.Builder(context).setTitle(title)
            .setContent(content).setCancelable(false)
            .setPositiveButton(confirmText, {
                it.dismiss()
                confirm?.invoke()
            }).show()
}

/**
 * Both buttons dismiss first, so the confirm and cancel callbacks run after the dialog is gone.
 */
fun alert(context: Context, title: CharSequence? = null, content: CharSequence?, confirm: (() -> Unit)? = null, cancel: (() -> Unit)? = null) {
    QAlertDialog.Builder(context)
            .setTitle(title).setContent(content).setCancelable(false)
            .setPositiveButton {
                it.dismiss()
                confirm?.invoke()
            }
            .setNegativeButton {
                it.dismiss()
                cancel?.invoke()
            }.show()
}

/**
 * Only PRIVATE conversations are gated. For example, a GROUP conversation returns true even for a
 * male non-VIP. A private chat returns false only when the user is male and not VIP, after showing
 * the buy-VIP dialog.
 */
fun canChatWithFemaleMember(context: Context, type: Conversation.ConversationType, targetId: String): Boolean {
    if (type == Conversation.ConversationType.PRIVATE) {
        if (UserManager.get().user.isMale && isNotVip) {
            showBuyVipDialogForChatting(context, targetId)
            return false
        }
    }
    return true
}

/**
 * The avatar comes from the IM user-info provider for the target id. The negative button leads to
 * the VIP purchase page.
 */
private fun showBuyVipDialogForChatting(context: Context, userId: String) {
    val builder = UnlockFeatureDialog.Builder(context)
    val userInfo = UserInfoProvider.get().getUserInfo(userId)
    builder.setAvatar(userInfo?.portraitUri.toString())
    builder.setPrimaryText("向对方表达诚意")
    builder.setSecondaryText("哥哥, 想要私聊我快来加我微信")
    builder.setNegativeBtnText("使用Vip特权免费解锁")
    // The balance is read when the dialog is built, so it does not update while the dialog is
    // open.
    builder.setDescriptionText("当前账户余额" + loggedUser.integral)
    builder.setNegativeCallback {
        it.dismiss()
        PageGuider.buyVipCard(context)
    }
    builder.show()
}

fun loadIntegralIcon(imageView: ImageView) {
    QImageLoader.loadOriginal(imageView, ServerConfig.integralIcon)
}

/**
 * Inline, so the block may use non-local returns. Only Exception subclasses are caught and
 * printed, and Errors still propagate.
 */
inline fun tryExecuting(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


/**
 * The default -1 is forwarded unchanged to FastClickDetector.detect.
 */
fun fastClickDetect(millis: Int = -1, callback: () -> Unit) {
    FastClickDetector.detect(millis, Callback {
        callback()
    })
}

/**
 * The argument order differs from UserExecutor.unlockWeChat, which takes isConsumeIntegral before
 * userId.
 */
fun unlockWeChat(context: Context, userId: String, isConsumeIntegral: Boolean, callback: () -> Unit) {
    UserExecutor.get().unlockWeChat(context, isConsumeIntegral, userId, Callback {
        callback()
    })
}

fun unlockChat(context: Context, userId: String, isConsumeIntegral: Boolean, callback: () -> Unit) {
    UserExecutor.get().unlockChat(context, isConsumeIntegral, userId, Callback {
        callback()
    })
}

val isVip get() = loggedUser.isVip

val isNotVip get() = !isVip

/**
 * Positive (pay diamonds) reports true and negative (use VIP) reports false. A null callback
 * simply dismisses the dialog.
 */
fun showUnlockPrivateChatDialog(userAvatar: String, context: Context, callback: ((Boolean)-> Unit)?) {
    val builder = UnlockFeatureDialog.Builder(context)
    builder.setAvatar(userAvatar)
    builder.setPrimaryText("向对方表达诚意")
    // The cost is read from ServerConfig when the dialog is built, and the same value appears in
    // both texts.
    builder.setSecondaryText("解锁私聊需要消耗" + ServerConfig.getChatConsumeIntegral + "钻石")
    builder.setPositiveBtnText("消耗" + ServerConfig.getChatConsumeIntegral + "钻石解锁")
    builder.setDescriptionText("当前账户余额" + loggedUser.integral)
    builder.setPositiveCallback {
        it.dismiss()
        callback?.invoke(true)
    }
    builder.setNegativeBtnText("使用VIP特权免费解锁")
    builder.setNegativeCallback {
        it.dismiss()
        callback?.invoke(false)
    }
    builder.show()
}

/**
 * Unlike the private-chat variant, this requires a non-null callback, since either button
 * dereferences it with !!.
 */
fun showUnlockWeChatDialog(userAvatar: String, context: Context, callback: ((Boolean)-> Unit)?) {
    val builder = UnlockFeatureDialog.Builder(context)
    builder.setAvatar(userAvatar)
    builder.setPrimaryText("向对方表达诚意")
    builder.setSecondaryText("解锁微信需要消耗" + ServerConfig.getWechatConsumeIntegral + "钻石")
    builder.setPositiveBtnText("消耗" + ServerConfig.getWechatConsumeIntegral + "钻石解锁")
    builder.setDescriptionText("当前账户余额" + loggedUser.integral)
    builder.setPositiveCallback {
        it.dismiss()
        callback!!.invoke(true)
    }
    builder.setNegativeBtnText("使用VIP特权免费解锁")
    builder.setNegativeCallback {
        it.dismiss()
        callback!!.invoke(false)
    }
    builder.show()
}

/**
 * The secondary line shows used/default counts from ChatUnlock, worded differently depending on
 * whether the logged-in user is VIP. There is only a positive button.
 */
fun showVipLimitDialog(user: ProfileUser, unlock: ChatUnlock, context: Context, callback: () -> Unit) {
    val builder = UnlockFeatureDialog.Builder(context)
    builder.setAvatar(user.avatar)
    builder.setPrimaryText("这位魅力" + user.getSexStr() + "生设置了隐私保护\n请先私聊沟通后在添加联系方式")
    builder.setSecondaryText(if (UserManager.get().user.isVip) "今日VIP特别已使用" + unlock.chatTodayUnlockCount + "/" + unlock.defaultCount else "普通会员当天次数" + unlock.chatTodayUnlockCount + "/" + unlock.defaultCount + "次")
    // Only Genders.FEMALE selects the "her" wording, and any other value falls to the "him" text.
    builder.setPositiveBtnText(if (user.sex == Genders.FEMALE) "立刻撩她" else "立刻撩他")
    builder.setPositiveCallback {
        it.dismiss()
        callback()
    }
    builder.show()
}

/**
 * There is a single pay button, so the callback only ever receives true, and it must be non-null.
 */
fun showVipTimeUserOutUnlockDialog(userAvatar: String, context: Context, callback: ((Boolean)-> Unit)?) {
    val builder = UnlockFeatureDialog.Builder(context)
    builder.setAvatar(userAvatar)
    builder.setPrimaryText("向对方表达诚意")
    builder.setSecondaryText("解锁私聊需要消耗" + ServerConfig.getChatConsumeIntegral + "钻石")
    builder.setPositiveBtnText("消耗" + ServerConfig.getChatConsumeIntegral + "钻石解锁")
    builder.setPositiveCallback {
        it.dismiss()
        callback!!.invoke(true)
    }
    builder.show()
}
