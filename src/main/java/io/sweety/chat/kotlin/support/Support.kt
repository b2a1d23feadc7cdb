/*
 * Top-level Kotlin helpers that shorten common view, image, event, photo-picking, upload and
 * date-picker calls by forwarding to the app's helper classes. Some take the receiver as an
 * explicit argument and carry @JvmName so Java code can call them as plain static methods.
 */
package io.sweety.chat.kotlin.support

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.text.InputFilter
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import io.sweety.chat.bean.user.LoggedInUser
import io.sweety.chat.tools.QImageLoader
import io.sweety.chat.tools.QiNiuStorageHelper
import io.sweety.chat.tools.media.PicChooser
import io.sweety.chat.ui.user.EditUserPropertyActivity
import org.greenrobot.eventbus.EventBus
import org.torletor.core.base.mvp.BaseView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

fun View.onClick(block: (View) -> Unit) = setOnClickListener { block(it) }

fun View.onLongClick(block: (View) -> Boolean) = setOnLongClickListener { block(it) }

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

fun ImageView.load(path: Any?) = QImageLoader.load(this, path)

fun ImageView.loadAvatar(path: String?) = QImageLoader.loadAvatar(this, path)

@JvmName("loadAvatarInto")
fun loadAvatar(imageView: ImageView, path: String?) = QImageLoader.loadAvatar(imageView, path)

fun ImageView.loadOriginal(path: String?) = QImageLoader.loadOriginal(this, path)

fun ImageView.loadStandard(path: String?) = QImageLoader.loadStandard(this, path)

fun TextView.setVipMark(isVip: Boolean, isFemale: Boolean) = setVipMark(this, isVip, isFemale)

fun TextView.trimmedTextValue(): String = text.toString().trim()

/**
 * 禁止输入换行(包括粘贴的内容)
 */
fun EditText.forbidEnterKey() {
    // The new filter is added to the existing ones, so filters already set stay in force.
    // Returning null leaves the input as typed; otherwise pasted "a\nb" becomes "ab".
    filters = filters + InputFilter { source, _, _, _, _, _ ->
        if (source.contains('\n')) source.toString().replace("\n", "") else null
    }
}

/**
 * 大陆手机号: 1开头的11位数字
 */
fun String.isPhoneNumber() = matches(Regex("^1\\d{10}$"))

/**
 * 为空时提示tips并返回true
 */
fun String?.isEmpty(tips: String) = isEmpty(this, tips)

fun isVip(): Boolean = isVip

fun getLoggedUser(): LoggedInUser = loggedUser

fun postEvent(sender: Any, event: Any) = sender.postEvent(event)

fun registerEventBus(subscriber: Any) = EventBus.getDefault().register(subscriber)

fun unregisterEventBus(subscriber: Any) = EventBus.getDefault().unregister(subscriber)

/**
 * 选择图片并压缩, 调用方须是BaseView(用于显示加载框)
 */
fun Activity.selectPhotoWithCompression(max: Int, callback: (List<File>) -> Unit) {
    // A calling Activity that is not a BaseView fails here with ClassCastException.
    val view = this as BaseView
    PicChooser.selectWithCompress(this, max, object : PicChooser.SimpleCompressCallback(view) {
        override fun result(files: List<File>) {
            // The base callback's own handling runs before the files reach the caller.
            super.result(files)
            callback(files)
        }
    })
}

/**
 * Renamed to avoid the same JVM signature clash as loadAvatarInto.
 */
@JvmName("selectPhotoWithCompressionFor")
fun selectPhotoWithCompression(activity: Activity, max: Int, callback: (List<File>) -> Unit) =
    activity.selectPhotoWithCompression(max, callback)

/**
 * 上传时传入列表的副本, uploadFile会逐个移除列表中的文件
 */
fun QiNiuStorageHelper.upload(files: List<File>, callback: (List<String>) -> Unit) =
    uploadFile(ArrayList(files), object : QiNiuStorageHelper.SimpleUploadCallback() {
        // Only success reaches the caller; the other callback methods keep their
        // SimpleUploadCallback behavior.
        override fun onSuccess(urlList: List<String>) = callback(urlList)
    })

fun Context.openEditActivity(title: String, content: String?, hint: String, callback: (String) -> Unit) =
    EditUserPropertyActivity.start(this, title, content, hint, callback = callback)

/**
 * 生日选择, 最晚为18年前的今天; 回调(弹窗, 选择器, 日期, "yyyy-MM-dd"), 由回调关闭弹窗
 */
fun Activity.showBirthdayPicker(callback: (Dialog, DatePicker, Date, String) -> Unit) {
    // Eighteen years before now. It is both the date first shown and, through maxDate, the latest
    // date allowed.
    val latest = Calendar.getInstance().apply { add(Calendar.YEAR, -18) }
    // lateinit lets the listener lambda refer to the dialog it is passed into; the listener only
    // runs after the assignment.
    lateinit var dialog: DatePickerDialog
    dialog = DatePickerDialog(this, { picker, year, month, day ->
        val date = GregorianCalendar(year, month, day).time
        // DatePicker months are 0-based, as GregorianCalendar expects, so month index 4 formats as
        // 05.
        callback(dialog, picker, date, SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date))
    }, latest.get(Calendar.YEAR), latest.get(Calendar.MONTH), latest.get(Calendar.DAY_OF_MONTH))
    dialog.datePicker.maxDate = latest.timeInMillis
    dialog.show()
}
