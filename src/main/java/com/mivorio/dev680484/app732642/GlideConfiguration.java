/*
 * Configures Glide for this app: applyOptions makes decodes prefer ARGB_8888, four bytes per pixel
 * with alpha, and registerComponents adds nothing, so Glide's default loaders stay in place.
 */
package com.mivorio.dev680484.app732642;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule
{

    @Override
    public final void applyOptions(Context context, GlideBuilder builder)
    {
        // Each call sets the builder's decode format to PREFER_ARGB_8888.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide)
    {
    }
}
