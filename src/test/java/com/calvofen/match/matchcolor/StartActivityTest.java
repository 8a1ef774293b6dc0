/*
 * Checks that the launcher intent opens StartActivity. Each of its four buttons must show the
 * right word and the same drawable the game uses for that index. Clicking one must start
 * GameActivity with its index as "sendValue".
 */
package com.calvofen.match.matchcolor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launcherOffersFourColoursEachStartingGameWithItsIndex() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the package's launch intent shows that the manifest declares StartActivity as
        // the launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        String[] words = {"Blue", "Purple", "Green", "Orange"};
        for (int i = 0; i < 4; i++) {
            Button button = start.findViewById(start.buttonId[i]);
            assertEquals(words[i], button.getText().toString());
            // Reuses GameActivityTest.DRAWABLES, so button i and the game's colour index i must
            // share one drawable.
            assertEquals(GameActivityTest.DRAWABLES[i], shadowOf(button.getBackground()).getCreatedFromResId());
            button.performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the intent from its own click.
            Intent game = shadowOf(start).getNextStartedActivity();
            assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
            assertEquals(i, game.getIntExtra("sendValue", -1));
        }
    }
}
