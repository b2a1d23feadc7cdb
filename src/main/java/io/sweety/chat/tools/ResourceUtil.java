/*
 * Looks up mipmap resource ids by name in two ways: getIdentifier on the app context, or
 * reflection on R.mipmap; each gives 0 when nothing matches.
 */
package io.sweety.chat.tools;

import android.content.Context;

import io.sweety.chat.R;

import java.lang.reflect.Field;

import org.torletor.core.tools.AppHelper;

public class ResourceUtil {

    public int getResourceByName(String res_name) {
        Context context = AppHelper.context();
        return context.getResources().getIdentifier(res_name, "mipmap",
                context.getPackageName());
    }

    public int getResource(String res_name) {
        try {
            Field field = R.mipmap.class.getField(res_name);
            return field.getInt(res_name);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }

}
