/*
 * Checks that the manifest declares exactly one Glide module, that it is GlideConfiguration, and
 * that applying it sets the builder's decode format to ARGB_8888; Glide.get then starts Glide from
 * the same manifest.
 */
package com.mivorio.dev680484.app732642;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {

   @Test
   public void glideFindsTheModuleInTheManifestAndItPrefersArgb8888() throws Exception {
      Context context = RuntimeEnvironment.getApplication();
      // ManifestParser reads the module classes from the application's manifest meta-data.
      List<GlideModule> modules = new ManifestParser(context).parse();
      assertEquals(1, modules.size());
      assertTrue(modules.get(0) instanceof GlideConfiguration);

      GlideBuilder builder = new GlideBuilder(context);
      modules.get(0).applyOptions(context, builder);
      // The field is private, so reflection reads what applyOptions stored; the test depends on
      // this field name.
      Field decodeFormat = GlideBuilder.class.getDeclaredField("decodeFormat");
      decodeFormat.setAccessible(true);
      assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(builder));
      // Glide's own start in this app parses the same manifest and applies the module.
      assertNotNull(Glide.get(context));
   }
}
