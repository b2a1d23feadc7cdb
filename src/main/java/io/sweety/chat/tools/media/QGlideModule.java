/*
 * Registers the app's Glide module and turns off parsing of modules declared in the manifest.
 */
package io.sweety.chat.tools.media;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide注解处理器据此生成 GlideApp
 */
@GlideModule
public final class QGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
