/*
 * Lets the logged-in user manage their own album of photos and videos in a three-column grid. The
 * `medias` list is filled from `loggedUser.photos` and is shared with the adapter, so it changes
 * in place and the grid is then refreshed. Each change, whether an upload, a deletion or a state
 * update, ends in `savePhotos`. That call sends the whole list through the presenter and, on
 * success, posts a `UserInfoUpdatedEvent` tagged with `sign`. `onEvent` ignores events carrying
 * this screen's own tag; for any other it reloads the profile and refills the grid. `switchMode`
 * moves between browsing and edit mode, changing the toolbar buttons, the bottom bar and the
 * adapter's selection mode.
 */
package io.sweety.chat.ui.user

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.GridLayoutManager
import extension.visibleOrGone
import io.sweety.chat.R
import io.sweety.chat.events.UserInfoUpdatedEvent
import io.sweety.chat.kotlin.support.alert
import io.sweety.chat.kotlin.support.dip2px
import io.sweety.chat.kotlin.support.loggedUser
import io.sweety.chat.kotlin.support.onClick
import io.sweety.chat.kotlin.support.postEvent
import io.sweety.chat.kotlin.support.registerEventBus
import io.sweety.chat.kotlin.support.selectPhotoWithCompression
import io.sweety.chat.kotlin.support.toast
import io.sweety.chat.kotlin.support.unregisterEventBus
import io.sweety.chat.kotlin.support.upload
import io.sweety.chat.tools.QiNiuStorageHelper
import io.sweety.chat.tools.media.VideoChooser
import io.sweety.chat.tools.media.VideoCompressor
import io.sweety.chat.tools.recylcerview.GridSpacingDecoration
import io.sweety.chat.ui.user.adapters.AlbumManagementAdapter
import io.sweety.chat.ui.user.beans.QMedia
import io.sweety.chat.ui.user.components.AlbumManagementPresenter
import io.sweety.chat.ui.user.components.UserContract
import java.io.File
import kotlinx.android.synthetic.main.activity_album_management.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.interfaces.ContentConverter
import org.torletor.core.widgets.bottomdialog.BottomMenuDialog
import org.torletor.core.widgets.bottomdialog.MenuBean

class AlbumManagementActivity : BaseMvpActivity<UserContract.AlbumManagementView, AlbumManagementPresenter>(), UserContract.AlbumManagementView {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AlbumManagementActivity::class.java))
        }
    }

    override fun createPresenter() = AlbumManagementPresenter()

    override fun setupStatusBarStyle() = setStatusBarStyle(0, false)

    override fun setContentLayoutRes() = R.layout.activity_album_management

    override fun init() {
        super.init()
        window.setBackgroundDrawable(ColorDrawable(0xff202020.toInt()))
        // Paired with `unregisterEventBus` in `onDestroy`, so `onEvent` only runs while this
        // activity is alive.
        registerEventBus(this)
    }

    /**
     * The adapter holds this same list instance. Mutate it in place and never reassign it, or the
     * grid stops showing changes.
     */
    private val medias = mutableListOf<QMedia>()
    private val adapter: AlbumManagementAdapter by lazy { AlbumManagementAdapter(medias) }
    private val storageHelper: QiNiuStorageHelper by lazy { QiNiuStorageHelper.with(this) }

    enum class Mode { Normal, Edit }

    override fun initData() {

    }

    override fun initView() {
        // The checkbox is shown only to female users. Other users cannot tick it, and entering
        // edit mode clears it, so the complete button never calls `updateMediaState` for them.
        checkbox.visibleOrGone(loggedUser.isFemale())

        edit.onClick { switchMode(Mode.Edit) }

        cancel.onClick { switchMode(Mode.Normal) }
        delete.onClick {
            // Stops the flow before the confirmation dialog when nothing is selected.
            if (!adapter.hasSelection()) {
                toast("请选择需要操作的对象")
                return@onClick
            }
            alert(this, content = "确认删除所选的项目吗?") {
                // Removes every selected item from the shared list, then saves the shortened list
                // and leaves edit mode.
                for (media in adapter.selectedMedias) {
                    medias.remove(media)
                }
                savePhotos()
                switchMode(Mode.Normal)
            }
        }

        complete.onClick {
            // The media state is updated and saved only when items are selected and the checkbox
            // is ticked. In every case the screen goes back to normal mode.
            if (adapter.hasSelection() && checkbox.isChecked) {
                adapter.updateMediaState()
                savePhotos()
            }
            switchMode(Mode.Normal)
        }

        // Filled once here, before the adapter is attached; later reloads go through `onEvent`.
        medias.addAll(loggedUser.photos)
        adapter.setAlbumEditCallback(object : AlbumManagementAdapter.AlbumEditCallback {
            // `availableCount` comes from the adapter and is passed to the photo picker as its
            // selection limit.
            override fun onAddAlbumMedia(availableCount: Int) {
                BottomMenuDialog.Builder<CharSequence>(context)
                        .setDataList(listOf("选择照片", "选择视频"), ContentConverter {
                            MenuBean(it)
                        })
                        .setOnItemClickListener(object : BottomMenuDialog.Builder.OnItemClickListener<CharSequence> {
                            override fun onItemClick(data: CharSequence, position: Int) {
                                // Compress the chosen video, upload it and append it as a video item
                                val onGetVideo = VideoChooser.VideoCallback { video ->
                                    VideoCompressor.compress(video, object : VideoCompressor.SimpleCallback(this@AlbumManagementActivity) {
                                        override fun result(file: File) {
                                            super.result(file)
                                            // Uploads the single compressed file and stores the
                                            // first returned key with type 2 for video. Photos use
                                            // type 1.
                                            storageHelper.upload(mutableListOf(file)) { keys ->
                                                medias.add(QMedia(keys[0], 2))
                                                adapter.notifyDataSetChanged()
                                                savePhotos()
                                            }
                                        }
                                    })
                                }

                                // Position 0 is the photo entry and position 1 is the video entry,
                                // matching the order of the menu list above.
                                when (position) {
                                    0 -> selectPhotoWithCompression(availableCount) {
                                        // Uploads all picked photos at once; each returned key
                                        // becomes a new photo item before the list is saved a
                                        // single time.
                                        storageHelper.upload(it) { keys ->
                                            keys.forEach { key ->
                                                medias.add(QMedia(key, 1))
                                            }
                                            adapter.notifyDataSetChanged()
                                            savePhotos()
                                        }
                                    }

                                    1 -> VideoChooser.chooseVideo(this@AlbumManagementActivity, onGetVideo)
                                }
                            }
                        })
                        .show()
            }
        })
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.addItemDecoration(GridSpacingDecoration(3, dip2px(7f), false))

        // The screen opens in normal mode, so the edit button shows and the bottom bar is hidden.
        switchMode(Mode.Normal)
    }

    private fun savePhotos() {
        // The event is tagged with `sign` so that this activity's own `onEvent` skips it while
        // other subscribers still refresh.
        presenter.savePhotos(medias) {
            postEvent(UserInfoUpdatedEvent(sign))
        }
    }

    private fun switchMode(mode: Mode) {
        edit.visibleOrGone(mode == Mode.Normal)
        cancel.visibleOrGone(mode == Mode.Edit)
        bottomBar.visibleOrGone(mode == Mode.Edit)

        // The adapter is told each time the mode changes, so leaving edit mode also ends selection
        // in the grid.
        adapter.setEditMode(mode == Mode.Edit)

        if (mode == Mode.Edit) {
            // Each new edit session starts with the checkbox cleared, so an earlier choice does
            // not carry over into the complete button's check.
            checkbox.isChecked = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserInfoUpdatedEvent) {
        // Events posted by this screen itself are ignored
        if (sign == event.sign) {
            return
        }
        // Fetches fresh profile data, then replaces the list contents in place with the updated
        // `loggedUser.photos`.
        presenter.getMyInfo {
            medias.clear()
            medias.addAll(loggedUser.photos)
            adapter.notifyDataSetChanged()
        }
    }
}
