/*
 * Ties BasePresenter to SharePosterView and declares no members of its own.
 */
package io.sweety.chat.ui.user.components;

import org.torletor.core.base.mvp.BasePresenter;

public class SharePosterPresenter extends BasePresenter<UserContract.SharePosterView> {
}
