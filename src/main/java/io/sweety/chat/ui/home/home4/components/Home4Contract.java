/*
 * Holds Home4View, the method-less view type that Home4Presenter is bound to.
 */
package io.sweety.chat.ui.home.home4.components;

import org.torletor.core.base.mvp.BaseView;

public class Home4Contract {

    public interface Home4View extends BaseView {

    }
}
