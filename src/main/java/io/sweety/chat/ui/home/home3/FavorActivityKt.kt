@file:JvmName("FavorActivityKt")

package io.sweety.chat.ui.home.home3

/**
 * 我喜欢列表
 */
const val TYPE_I_LIKE = 1

/**
 * 喜欢我列表
 */
const val TYPE_LIKE_ME = 2
