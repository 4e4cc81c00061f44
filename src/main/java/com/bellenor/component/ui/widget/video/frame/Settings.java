/*
 * Reads player and rendering options from the app's default SharedPreferences, with one getter per
 * key. Each getter returns a hard-coded default when its key is unset. The class only reads these
 * values and never writes them. Construction stores just the application context and the
 * preference handle. Every getter queries the preferences at call time, so this object caches no
 * value.
 */
package com.bellenor.component.ui.widget.video.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {
    private Context mAppContext;
    private SharedPreferences mSharedPreferences;

    //app setting
    private String pref_key_enable_background_play = "pref.enable_background_play";

    //player setting
    private String pref_key_using_android_player = "pref.using_android_player";
    private String pref_key_using_media_codec = "pref.using_media_codec";
    private String pref_key_using_media_codec_auto_rotate = "pref.using_media_codec_auto_rotate";
    private String pref_key_using_opensl_es = "pref.using_opensl_es";
    private String pref_key_pixel_format = "pref.pixel_format";

    //render setting
    private String pref_key_enable_surface_view = "pref.enable_surface_view";
    private String pref_key_enable_texture_view = "pref.enable_texture_view";
    private String pref_key_enable_no_view = "pref.enable_no_view";

    //history
    private String pref_key_last_directory = "";

    public Settings(Context context) {
        // The application context is kept instead of the passed one, so holding a Settings does
        // not keep an Activity alive. The default preference file is the same for any context of
        // the app.
        mAppContext = context.getApplicationContext();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mAppContext);
    }

    public boolean getEnableBackgroundPlay() {
        return mSharedPreferences.getBoolean(pref_key_enable_background_play, false);
    }

    public boolean getUsingAndroidPlayer() {
        return mSharedPreferences.getBoolean(pref_key_using_android_player, false);
    }

    public boolean getUsingMediaCodec() {
        return mSharedPreferences.getBoolean(pref_key_using_media_codec, false);
    }

    public boolean getUsingMediaCodecAutoRotate() {
        // Unlike the other codec flag, this one defaults to true, so auto-rotation stays on until
        // false is explicitly stored.
        return mSharedPreferences.getBoolean(pref_key_using_media_codec_auto_rotate, true);
    }

    public boolean getUsingOpenSLES() {
        return mSharedPreferences.getBoolean(pref_key_using_opensl_es, false);
    }

    public String getPixelFormat() {
        // Returns an empty string when no pixel format is stored.
        return mSharedPreferences.getString(pref_key_pixel_format, "");
    }

    public boolean getEnableSurfaceView() {
        return mSharedPreferences.getBoolean(pref_key_enable_surface_view, false);
    }

    public boolean getEnableTextureView() {
        // Texture view is the only render flag that defaults to true; surface view and no-view
        // default to false. With nothing stored, this is therefore the one render flag that is on.
        return mSharedPreferences.getBoolean(pref_key_enable_texture_view, true);
    }

    public boolean getEnableNoView() {
        return mSharedPreferences.getBoolean(pref_key_enable_no_view, false);
    }
}
