// Stand-in for UpdateAppUtils' extension.visibleOrGone (teprinciple UpdateAppUtils 2.x).
package extension

import android.view.View

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
