/*
 * Presenter for the album upload view; it adds no methods to BasePresenter.
 */
package io.sweety.chat.ui.account.components;

import org.torletor.core.base.mvp.BasePresenter;

public class UploadToAlbumPresenter extends BasePresenter<AccountContract.UploadToAlbumView> {
}
