@file:JvmName("PraiseActivityKt")

package io.sweety.chat.ui.home.home3

/**
 * 赞我的列表
 */
const val TYPE_SUPPORT_ME = 1

/**
 * 我赞的列表
 */
const val TYPE_I_SUPPORT = 2
