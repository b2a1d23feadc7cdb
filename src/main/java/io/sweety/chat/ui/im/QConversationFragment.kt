package io.sweety.chat.ui.im

import io.rong.imkit.fragment.ConversationFragment

/**
 * 会话内容页: 融云会话页面, 从宿主Activity的Uri读取会话类型和targetId
 */
class QConversationFragment : ConversationFragment()
