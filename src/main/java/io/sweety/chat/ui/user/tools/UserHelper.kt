/*
 * Routes a request to talk to another user. If the chat is already unlocked, or the logged user is
 * female, it opens the private conversation at once. Otherwise it shows the buy-VIP-card page, the
 * integral unlock dialog, or a dialog chosen after a server check of remaining chat times. Every
 * unlock path ends in unlockChat, whose success block opens the conversation and then runs the
 * caller's callback. unlockWeChat uses the same dialog-then-unlock pattern but opens no
 * conversation.
 */
package io.sweety.chat.ui.user.tools

import android.content.Context
import io.sweety.chat.bean.user.ProfileUser
import io.sweety.chat.kotlin.support.loggedUser
import io.sweety.chat.kotlin.support.showUnlockPrivateChatDialog
import io.sweety.chat.kotlin.support.showUnlockWeChatDialog
import io.sweety.chat.kotlin.support.showVipLimitDialog
import io.sweety.chat.kotlin.support.showVipTimeUserOutUnlockDialog
import io.sweety.chat.kotlin.support.unlockChat
import io.sweety.chat.manager.PageGuider
import io.sweety.chat.manager.im.ConversationManager
import io.sweety.chat.tools.interfaces.Callback1
import io.sweety.chat.ui.user.beans.ChatUnlock

object UserHelper {

    /**
     * 开始和用户进行谈话
     */
    fun chat(context: Context, person: ProfileUser, callback: () -> Unit) {
        // The callback runs only after an unlock succeeds. It is not called when the conversation
        // opens directly or when the VIP card page is shown.
        if (!person.isChatUnlocked && !loggedUser.isFemale) {
            if (loggedUser.isNormalFemale && person.isVip) {
                PageGuider.buyVipCard(context)
            } else if (loggedUser.isNormalMale) {
                unlockChatWithIntegral(context, person, callback)
            } else {
                // For users not covered above, the server reports the remaining chat times, and
                // the ChatUnlock result decides which dialog comes next.
                UserExecutor.get()
                    .getTimesOfChatRemaining(context, object : Callback1<ChatUnlock> {
                        override fun callback(result: ChatUnlock) {
                            // When times are used up, normal females go through the integral
                            // dialog. Others unlock directly with false when
                            // person.notUnlockWeChat() is false, and otherwise see the used-out
                            // dialog, which unlocks with true.
                            if (result.isTimeUseOut) {
                                if (loggedUser.isNormalFemale) {
                                    unlockChatWithIntegral(context, person, callback)
                                } else {
                                    if (!person.notUnlockWeChat()) {
                                        unlockChat(context, person.userId, false) {
                                            openConversation(context, person)
                                            callback()
                                        }
                                    } else {
                                        showVipTimeUserOut(context, person, callback)
                                    }
                                }
                            } else {
                                // Times remain, so the VIP limit dialog gets the ChatUnlock
                                // result. Its callback unlocks with false and opens the
                                // conversation.
                                showVipLimitDialog(person, result, context) {
                                    unlockChat(context, person.userId, false) {
                                        openConversation(context, person)
                                        callback()
                                    }
                                }
                            }
                        }

                    })
            }
        } else {
            openConversation(context, person)
        }
    }

    /**
     * Follows the same flow as the other unlock paths, but passes true as unlockChat's third
     * argument.
     */
    private fun showVipTimeUserOut(context: Context, person: ProfileUser, callback: () -> Unit) {
        showVipTimeUserOutUnlockDialog(person.avatar, context) {
            unlockChat(context, person.userId, true) {
                openConversation(context, person)
                callback()
            }
        }
    }

    private fun unlockChatWithIntegral(context: Context, user: ProfileUser, callback: () -> Unit) {
        // The unable flag supplied by the dialog is passed unchanged as unlockChat's third
        // argument.
        showUnlockPrivateChatDialog(user.avatar, context) { unable ->
            unlockChat(context, user.userId, unable) {
                // 解锁聊天成功
                openConversation(context, user)
                callback()
            }
        }
    }

    fun unlockWeChat(context: Context, user: ProfileUser, callback: () -> Unit) {
        // The qualified name calls the package-level unlockWeChat, not this method. The dialog's
        // unable flag is forwarded to it.
        showUnlockWeChatDialog(user.avatar, context) { unable ->
            io.sweety.chat.kotlin.support.unlockWeChat(context, user.userId, unable) {
                // unlock wechat successful
                callback()
            }
        }
    }

    private fun openConversation(context: Context, user: ProfileUser) {
        // Uses userId and nickname from the profile, so both must be set before any unlock path
        // reaches here.
        ConversationManager.get().openPrivateConversation(context, user.userId, user.nickname)
    }
}
