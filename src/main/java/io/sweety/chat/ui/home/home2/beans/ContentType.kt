/*
 * Enumerates content kinds, each pairing a numeric code with a display label.
 */
package io.sweety.chat.ui.home.home2.beans

enum class ContentType constructor(val type: Int, val typeName: String) {

    None(0, "文件"),
    Image(1, "图片"),
    Video(2, "视频");

}
