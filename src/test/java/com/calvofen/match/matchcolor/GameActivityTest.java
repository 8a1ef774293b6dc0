/*
 * Drives GameActivity under Robolectric, with no real device, to check its rounds, speed tiers,
 * scoring, game-over dialog and saved high score. The game runs rounds on its own thread and posts
 * them to the main looper, so tests poll and idle that looper. A round counts as having run when
 * timeSpeed changes. release then presses a matching or non-matching button, waiting through more
 * rounds until one exists.
 */
package com.calvofen.match.matchcolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Index i is the colour index kept in game.buttonColor, so a button's expected background is
     * DRAWABLES[buttonColor[i]].
     */
    static final int[] DRAWABLES = {R.drawable.holoblue, R.drawable.purple2, R.drawable.green, R.drawable.orange};

    GameActivity game;

    @After
    public void stopRounds() {
        // Setting life to 0 is how these tests end a game; highScoreIsSavedAndShownInNextGame does
        // the same before it starts a second one.
        game.life = 0;
    }

    void start() throws InterruptedException {
        // Extra value 2 selects green, so release treats buttonColor 2 as the match.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("sendValue", 2);
        game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        round();
    }

    // Waits for the game's own thread to run one more round on the main looper.
    void round() throws InterruptedException {
        int before = game.timeSpeed;
        // Polls at most 500 times, about 10 ms each, for roughly 5 s in total. Each idle runs
        // whatever the game thread has posted to the main looper since the last poll.
        for (int i = 0; i < 500 && game.timeSpeed == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no round ran", game.timeSpeed != before);
    }

    // Releases a button whose colour is (or is not) sendValue's, waiting for a round that has one.
    int release(boolean match) throws InterruptedException {
        while (true) {
            for (int i = 0; i < 6; i++) {
                // release(true) picks the first button coloured 2, and release(false) the first
                // button of any other colour.
                if ((game.buttonColor[i] == 2) == match) {
                    // Sends only ACTION_UP, because lifting the finger, not pressing it, is what
                    // scores or ends the game.
                    game.button[i].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
                    return i;
                }
            }
            // No button in this round qualifies, so the method waits for the next round's colours
            // and scans again.
            round();
        }
    }

    @Test
    public void roundColoursEveryButtonAndSpeedsUp() throws Exception {
        start();
        for (int i = 0; i < 6; i++) {
            assertEquals(DRAWABLES[game.buttonColor[i]], shadowOf(game.button[i].getBackground()).getCreatedFromResId());
        }
        // Reads timeSpeed after one round has run, so it must already be below 1500.
        assertTrue(game.timeSpeed < 1500);
    }

    @Test
    public void leavingStopsRounds() throws Exception {
        game = Robolectric.buildActivity(GameActivity.class).setup().destroy().get();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        int speed = game.timeSpeed;
        // If timeSpeed stays the same across this 2 s wait, no round ran after destroy.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(speed, game.timeSpeed);
    }

    @Test
    public void speedControlTiers() {
        game = Robolectric.buildActivity(GameActivity.class).get();
        // The calls add up: 10 reach 1200, 20 reach 1000, 220 reach 800, and 225 are still 800, so
        // 800 is the floor.
        int[] steps = {10, 10, 200, 5};
        int[] speeds = {1200, 1000, 800, 800};
        for (int s = 0; s < steps.length; s++) {
            for (int i = 0; i < steps[s]; i++) game.speedControl();
            assertEquals(speeds[s], game.timeSpeed);
        }
    }

    @Test
    public void pressDimsMatchScoresMissEndsGame() throws Exception {
        start();
        game.button[0].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Only ACTION_DOWN was sent here, and it alone dims the background to alpha 50.
        assertEquals(50, game.button[0].getBackground().getAlpha());
        int hit = release(true);
        assertEquals("+100", game.button[hit].getText().toString());
        // The score text carries a leading space, so 100 points reads " 100".
        assertEquals(" 100", game.textViewScore.getText().toString());

        release(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Game Over", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Your Score : 100", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void tryAgainReturnsToStart() throws Exception {
        start();
        release(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's handler finish the activity and record the next intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("stopActivity", 0));
    }

    @Test
    public void highScoreIsSavedAndShownInNextGame() throws Exception {
        start();
        release(true);
        // Waits one more round, because the high-score label is checked only after a round runs
        // once a point has been scored.
        round();
        assertEquals("100", game.textViewHighScore.getText().toString());
        game.life = 0;

        start();
        // A new GameActivity instance shows 100, so the high score outlasts the first activity.
        assertEquals("100", game.textViewHighScore.getText().toString());
    }
}
