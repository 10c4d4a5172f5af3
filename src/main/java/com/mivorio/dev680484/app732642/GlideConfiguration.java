package com.mivorio.dev680484.app732642;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{

    @Override
    public final void a(f_2 builder)
    {
        // Each call assigns PREFER_ARGB_8888 to the builder's g field.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
