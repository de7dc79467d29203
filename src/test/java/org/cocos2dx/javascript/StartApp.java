/*
 * Walks through the launch screen and into the game as a user would, printing each step to
 * standard output instead of asserting. The game activity is built from the very intent the launch
 * screen started. The ad calls then go through SXPluginSDK, with the main looper drained after
 * each batch so that posted work runs.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalretro.sxpluginsdk.R;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric stands in for the device. Run by the README's start command; the default
 * test run leaves it out. It goes through the launch screen as a user would, then does the game
 * script's first ad calls.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Two entries under default name the AppLovin banner and rewarded video classes; quotes are
     * swapped as in PluginSDKTest.
     */
    private static final String ADS_CONFIG = ("{'default':["
            + "{'ClassName':'com.jalretro.ads.sxapplovin.Banner','ID':'banner','ADSID':'banner-unit'},"
            + "{'ClassName':'com.jalretro.ads.sxapplovin.RewardVideo','ID':'video','ADSID':'video-unit'}]}")
            .replace('\'', '"');

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        System.out.println("== The splash shows for 2 s, then the consent dialog");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        System.out.println("Title: " + text(launch, R.id.mTitle));
        System.out.println("Text: " + text(launch, R.id.mText).trim().replace('\n', ' '));
        System.out.println("Buttons: " + text(launch, R.id.btnCancel) + " | " + text(launch, R.id.btnUser) + " | " + text(launch, R.id.btnOK));

        System.out.println("== Tap " + text(launch, R.id.btnOK));
        launch.findViewById(R.id.btnOK).performClick();
        // The intent the agree button started.
        Intent next = shadowOf(launch).getNextStartedActivity();
        System.out.println("Started: " + next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> gameClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Built with the captured intent, so getIntent in the game returns it.
        Robolectric.buildActivity(gameClass, next).setup();
        ShadowLooper.idleMainLooper();

        System.out.println("== The game's script: InitAds, then CreateAds and ShowAds for a banner and a rewarded video");
        SXPluginSDK.InitAds(ADS_CONFIG);
        SXPluginSDK.CreateAds("banner");
        SXPluginSDK.LoadAds("banner");
        SXPluginSDK.CreateAds("video");
        // Runs the queued work from creating and loading before asking whether the video is ready.
        ShadowLooper.idleMainLooper();
        System.out.println("AdsIsReady(video): " + SXPluginSDK.AdsIsReady("video"));
        SXPluginSDK.ShowAds("banner");
        SXPluginSDK.ShowAds("video");
        ShadowLooper.idleMainLooper();
        // isShown is true only while the view and each of its ancestors are visible and the view
        // is attached.
        System.out.println("Banner shown: " + SXPluginSDK.GetFrameLayer().getChildAt(0).isShown());
    }
}
