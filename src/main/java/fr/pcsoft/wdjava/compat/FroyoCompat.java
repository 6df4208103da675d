/*
 * Replaces three base fallbacks with direct calls: the WebSettings plugin-state enum,
 * CamcorderProfile recorder setup, and the external cache directory.
 */
package fr.pcsoft.wdjava.compat;

import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.webkit.WebSettings;

import java.io.File;

public class FroyoCompat extends EclairCompat{

   @Override
   public void setPluginState(WebSettings webSettings, boolean on) {
      webSettings.setPluginState(on?WebSettings.PluginState.ON:WebSettings.PluginState.OFF);
   }


   @Override
   public void configureRecorder(MediaRecorder recorder, boolean maxQuality) {
      // The profile sets format and encoders together, with QUALITY_HIGH or QUALITY_LOW chosen by
      // maxQuality.
      recorder.setProfile(CamcorderProfile.get(maxQuality?CamcorderProfile.QUALITY_HIGH:CamcorderProfile.QUALITY_LOW));
   }

   @Override
   public File getCacheDir(Context inContext) {
      // Can still be null when shared storage is not currently available.
      return inContext.getExternalCacheDir();
   }
}
