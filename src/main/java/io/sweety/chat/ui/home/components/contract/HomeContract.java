/*
 * Groups the view callbacks for the home screens. Only Home2View and AreaPickerView declare
 * results: a banner list and a province list. The other views add nothing to BaseView.
 */
package io.sweety.chat.ui.home.components.contract;

import io.sweety.chat.tools.area.Province;
import io.sweety.chat.ui.home.home2.beans.Banner;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

public class HomeContract {

    public interface MainView extends BaseView {

    }

    public interface Home1View extends BaseView {

    }

    public interface Home2View extends BaseView {
        void onGetBanners(List<Banner> banners);
    }

    public interface Home3View extends BaseView {

    }

    public interface AreaPickerView extends BaseView {
        void onGetCityList(List<Province> provinceList);
    }

}
