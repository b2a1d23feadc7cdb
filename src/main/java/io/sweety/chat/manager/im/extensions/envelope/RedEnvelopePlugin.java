package io.sweety.chat.manager.im.extensions.envelope;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.sweety.chat.manager.im.QIMManager;
import io.sweety.chat.manager.im.base.BaseExecutor;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.ui.im.bean.EnvelopeBundle;

import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.TextHelper;
import org.torletor.core.tools.ToastHelper;

/**
 * "+" panel button: a form for integral, count and greeting; the server pays the envelope out of
 * the user's integral (sendBonus) and its id goes to the conversation as a RedEnvelopeMessage.
 */
public class RedEnvelopePlugin extends BaseExecutor implements IPluginModule {

    private final int type;

    public RedEnvelopePlugin(int type) {
        this.type = type;
    }

    @Override
    public String obtainTitle(Context context) {
        return "红包";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Context context = currentFragment.requireContext();
        EditText integral = field(context, "积分总数", InputType.TYPE_CLASS_NUMBER);
        EditText count = field(context, "红包个数", InputType.TYPE_CLASS_NUMBER);
        EditText greeting = field(context, "恭喜发财, 大吉大利", InputType.TYPE_CLASS_TEXT);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(integral);
        form.addView(count);
        form.addView(greeting);
        new AlertDialog.Builder(context)
                .setTitle("发红包")
                .setView(form)
                .setNegativeButton("取消", null)
                .setPositiveButton("塞进红包", (dialog, which) -> {
                    if (TextHelper.isEmpty(integral.getText().toString()) || TextHelper.isEmpty(count.getText().toString())) {
                        ToastHelper.show("请填写积分和个数");
                        return;
                    }
                    EnvelopeBundle bundle = new EnvelopeBundle();
                    bundle.type = type;
                    bundle.integral = Integer.parseInt(integral.getText().toString());
                    bundle.count = Integer.parseInt(count.getText().toString());
                    bundle.greeting = TextHelper.isEmpty(greeting.getText().toString()) ? greeting.getHint().toString() : greeting.getText().toString();
                    send(context, extension, bundle);
                })
                .show();
    }

    private EditText field(Context context, String hint, int inputType) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setInputType(inputType);
        return editText;
    }

    private void send(Context context, RongExtension extension, EnvelopeBundle bundle) {
        JSONReqParams params = JSONReqParams.construct()
                .put("type", bundle.type)
                .put("targetId", extension.getTargetId())
                .put("integral", bundle.integral)
                .put("count", bundle.count)
                .put("remark", bundle.greeting);
        addTask(context, true, service().sendBonus(params.getEncryptedJSONString(), params.getMap()), json -> {
            StringRespond respond = StringRespond.parse(json, context);
            if (respond.isOK()) {
                bundle.bonusId = respond.data;
                QIMManager.instance.sendRedEnvelope(extension.getTargetId(), extension.getConversationType(), bundle);
            } else {
                respond.showMessage();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
