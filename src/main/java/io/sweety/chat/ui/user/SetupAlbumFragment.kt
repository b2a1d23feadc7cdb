/*
 * Shows an album image in a full-width dialog whose height is the screen height. newInstance puts
 * the TempAlbum into the arguments as a Parcelable, init() reads it back, and initView() marks it
 * as burning and loads its file into the image view.
 */
package io.sweety.chat.ui.user

import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import io.sweety.chat.R
import io.sweety.chat.kotlin.support.screenHeight
import io.sweety.chat.kotlin.support.load
import io.sweety.chat.ui.user.beans.TempAlbum
import kotlinx.android.synthetic.main.fragment_setup_album.view.*
import org.torletor.core.base.BaseDialogFragment

class SetupAlbumFragment : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(tempAlbum: TempAlbum) = SetupAlbumFragment().also {
            it.arguments = Bundle().also {
                it.putParcelable("io.sweety.chat.ARGUMENT.OBJECT", tempAlbum)
            }
        }
    }

    override fun setLayoutResource() = R.layout.fragment_setup_album

    private lateinit var tempAlbum: TempAlbum


    override fun init() {
        arguments?.also {
            // The value is force-unwrapped, so a Bundle without this key throws here. newInstance
            // always puts the value in.
            tempAlbum = it.getParcelable("io.sweety.chat.ARGUMENT.OBJECT")!!
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The width and height are set in onActivityCreated, after the dialog and its window
        // exist, so the window is not null at this point.
        dialog?.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT  //设置窗口长宽
        dialog?.window?.attributes?.height = screenHeight
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.CustomDialog)
    }

    override fun initView() {
        tempAlbum.isBurning = true
        requireView().image.load(tempAlbum.file)
    }

    override fun initData() {

    }
}
