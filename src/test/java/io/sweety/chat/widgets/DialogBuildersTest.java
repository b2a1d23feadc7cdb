/*
 * Exercises two dialog builders and the balance prompt under Robolectric, against one activity.
 * The balance test asks PageGuider for the prompt twice and fetches each shown QAlertDialog
 * through TestSupport. It checks that the negative button only closes the prompt, while the
 * positive one also starts an activity whose WebBundle points at ServerConfig.h5Surplus. The other
 * two tests build dialogs directly, show them, and read text, visibility, movement method and
 * cancel flags from the inflated views.
 */
package io.sweety.chat.widgets;

import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.sweety.chat.R;
import io.sweety.chat.TestSupport;
import io.sweety.chat.manager.PageGuider;
import io.sweety.chat.manager.config.ServerConfig;
import io.sweety.chat.tools.webview.WebBundle;
import io.sweety.chat.widgets.dialog.UnlockFeatureDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alert and unlock dialog builders: texts, buttons, who dismisses, and the balance prompt leading to the wallet. */
@RunWith(RobolectricTestRunner.class)
public class DialogBuildersTest {
    /**
     * JUnit makes a fresh instance for each test method, so each test gets its own activity.
     * setup() drives it through create, start and resume so dialogs can attach to a live window.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * A wrong id gives a null view, and this throws NullPointerException instead of failing an
     * assertion.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void balancePromptDismissesOnCancelAndOpensTheWalletOnRecharge() {
        // Both helpers run before the prompt is shown, and ServerConfig.h5Surplus is read for the
        // final comparison only after they have run.
        TestSupport.backend();
        TestSupport.serverConfig();
        PageGuider.showBalanceNotEnoughDialog(activity);
        QAlertDialog dialog = TestSupport.shownDialog(QAlertDialog.class);
        assertEquals("余额不足, 无法操作, 请充值", text(dialog, R.id.tvContent));
        dialog.findViewById(R.id.tvNegative).performClick();
        assertFalse(dialog.isShowing());
        // Null means cancel started nothing. getNextStartedActivity also takes the entry off
        // Robolectric's queue, so the later check sees only the recharge launch.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second prompt is needed because cancel dismissed the first.
        PageGuider.showBalanceNotEnoughDialog(activity);
        dialog = TestSupport.shownDialog(QAlertDialog.class);
        assertEquals("去充值", text(dialog, R.id.tvPositive));
        dialog.findViewById(R.id.tvPositive).performClick();
        assertFalse(dialog.isShowing());
        Intent wallet = shadowOf(activity).getNextStartedActivity();
        // The wallet intent carries a WebBundle under the extra key bundle, and its url must equal
        // the configured page.
        assertEquals(ServerConfig.h5Surplus, ((WebBundle) wallet.getSerializableExtra("bundle")).url);
    }

    @Test
    public void alertBuilderSingleButtonLinksAndNoCancel() {
        SpannableString content = new SpannableString("同意《用户协议》");
        QAlertDialog dialog = new QAlertDialog.Builder(activity).setTitle("提醒").setContent(content)
                .setVertical(true).setSingleBtn(true).setCancelable(false).build();
        dialog.show();
        assertEquals("提醒", text(dialog, R.id.tvTitle));
        // The content view gets a LinkMovementMethod, which is what makes clickable spans in the
        // text respond to taps.
        assertTrue(((TextView) dialog.findViewById(R.id.tvContent)).getMovementMethod() instanceof LinkMovementMethod);
        // setSingleBtn(true) makes the negative button GONE rather than INVISIBLE, so it takes no
        // space in the row.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvNegative).getVisibility());
        // setCancelable(false) reached the dialog, so the back key can't close it.
        assertFalse(shadowOf(dialog).isCancelable());
        // The remaining positive button still closes a dialog that can't be cancelled.
        dialog.findViewById(R.id.tvPositive).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unlockBuilderHidesWhatIsNotSetAndOnlyCloseDismisses() {
        UnlockFeatureDialog.Builder bare = new UnlockFeatureDialog.Builder(activity);
        bare.setPrimaryText("向对方表达诚意");
        UnlockFeatureDialog dialog = bare.build();
        dialog.show();
        // Every optional part left unset stays GONE.
        for (int id : new int[]{R.id.avatar, R.id.tertiaryText, R.id.descriptionText, R.id.positiveButton, R.id.negativeButton})
            assertEquals(View.GONE, dialog.findViewById(id).getVisibility());
        // secondaryText is visible although only setPrimaryText was called.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.secondaryText).getVisibility());
        // Touches outside don't close it, so the close view is the way out checked here.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }
}
