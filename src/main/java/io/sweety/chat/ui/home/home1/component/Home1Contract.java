/*
 * Holds the view types for the discovery and nearby presenters; neither adds anything to BaseView.
 */
package io.sweety.chat.ui.home.home1.component;

import org.torletor.core.base.mvp.BaseView;

public class Home1Contract {
    public interface DiscoveryView extends BaseView {
    }

    public interface NearbyView extends BaseView {
    }
}
