/*
 * Tests the launch screen. A splash gives way after two seconds to a consent dialog, or goes
 * straight to the game when consent is already stored. In the dialog a button swaps between two
 * documents and a link opens a viewer. Agreeing stores 1 and starts SXPluginActivity; declining
 * sends the user home and ends the process without storing anything.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.TextView;

import com.jalretro.sxpluginsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import static android.content.Context.MODE_PRIVATE;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private static LaunchActivity launch() {
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    private static LaunchActivity launchPastSplash() {
        LaunchActivity activity = launch();
        // Before the delay has passed, the dialog frame is hidden.
        assertEquals(GONE, activity.findViewById(R.id.mFrameLayout).getVisibility());
        // Moves the main looper's clock two seconds ahead and runs the splash task that falls due.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(INVISIBLE, activity.findViewById(R.id.mSplash).getVisibility());
        return activity;
    }

    private static int storedConsent(LaunchActivity activity) {
        // -1 stands for no stored value.
        return activity.getSharedPreferences("SharedPreferences", MODE_PRIVATE).getInt("user_consent_status", -1);
    }

    @Test
    public void dialogTogglesOpensLinksAndAgreeStartsTheGame() {
        LaunchActivity activity = launchPastSplash();
        assertEquals(VISIBLE, activity.findViewById(R.id.mFrameLayout).getVisibility());
        TextView title = activity.findViewById(R.id.mTitle);
        TextView text = activity.findViewById(R.id.mText);
        Button change = activity.findViewById(R.id.btnUser);
        assertEquals("隐私政策", title.getText().toString());
        assertTrue(text.getText().toString().contains("隐私政策全文"));

        // Each press swaps the title with the button's label, so a second press restores both.
        change.performClick();
        assertEquals("用户协议", title.getText().toString());
        assertEquals("隐私政策", change.getText().toString());
        assertTrue(text.getText().toString().contains("用户协议全文"));
        change.performClick();
        assertEquals("隐私政策", title.getText().toString());
        assertEquals("用户协议", change.getText().toString());

        Spanned shown = (Spanned) text.getText();
        // The first clickable span in the text is the link to open.
        shown.getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(text);
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // game's intent.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://example.com/privacy", viewer.getDataString());

        activity.findViewById(R.id.btnOK).performClick();
        // Agreeing stores 1; GameActivityTest expects the game's start to move it on to 2.
        assertEquals(1, storedConsent(activity));
        assertEquals(SXPluginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineSendsTheUserHomeAndEndsTheProcess() {
        LaunchActivity activity = launchPastSplash();
        // Turns System.exit into an exception so the JVM running the tests survives.
        // checkPermission allows everything else, including resetting the manager below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.findViewById(R.id.btnCancel).performClick();
            fail("the process should end");
        } catch (SecurityException expected) {
            // The decline button exits with status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so that later tests run without the exit trap.
            System.setSecurityManager(null);
        }
        // The home intent and the finish came before the exit call, since that call threw.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
        assertEquals(-1, storedConsent(activity));
    }

    @Test
    public void storedConsentGoesStraightToTheGame() {
        LaunchActivity first = launch();
        // Both activities share the application's preferences, so a value written through the
        // first is read by the second.
        first.getSharedPreferences("SharedPreferences", MODE_PRIVATE).edit().putInt("user_consent_status", 2).commit();
        LaunchActivity activity = launchPastSplash();
        assertEquals(GONE, activity.findViewById(R.id.mFrameLayout).getVisibility());
        // Each activity has its own shadow, so this intent comes from the second launch.
        assertEquals(SXPluginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
