/*
 * A color-matching game screen: each round gives six buttons random color codes from 0 to 3, and
 * the player scores by lifting a finger off a button whose code equals myColor. A background
 * thread posts one round at a time to the UI thread and then sleeps for timeSpeed milliseconds,
 * which speedControl shortens. A release on a non-matching button lowers life, which ends the loop
 * and shows the game-over dialog. Score, life, timeSpeed and buttonColor are fields shared by the
 * loop, the rounds and the touch listeners, and the high score is kept in SharedPreferences.
 */
package com.calvofen.match.matchcolor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;

public class GameActivity extends AppCompatActivity {

    Button[] button = new Button[6];
    int[] buttonColor = new int[6];
    /**
     * These are view id names, resolved to ids in onCreate via getIdentifier.
     */
    String[] buttonName = {"button0","button1","button2","button3","button4","button5"};
    /**
     * Color code the player must match, read from the launching intent; it falls back to 0 when
     * the extra is absent.
     */
    int myColor;
    /**
     * Starts at 1, so the first non-matching release ends the game.
     */
    int life = 1;
    /**
     * Holds the last value from generateRandomColor; resetGame overwrites it before each use.
     */
    int setColor = 99999;
    int score = 0;
    int highScore;
    /**
     * Milliseconds between rounds, starting at 1500.
     */
    int timeSpeed = 1500;
    TextView textViewScore;
    TextView textViewHighScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        getSupportActionBar().hide();
        textViewScore = findViewById(R.id.textViewScore);
        textViewHighScore = findViewById(R.id.textViewHighScore);
        myColor=getIntent().getIntExtra("sendValue",0);

        for (int i = 0; i < 6 ; i++) {
            int resID = getResources().getIdentifier(buttonName[i], "id", getPackageName());
            button[i] = findViewById(resID);

        }

        Thread thread = new Thread(){
            @Override
            public void run() {
                // Each round runs on the UI thread because views may only be changed there; this
                // thread only paces rounds and stops once a touch or onDestroy has brought life to 0.
                while (life > 0 ) {
                    GameActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Order per round: recolor the buttons, attach fresh touch listeners,
                            // shorten the delay, then save the score if it beats the high score
                            // and reload it for display.
                            resetGame();
                            onClick();
                            speedControl();
                            if(score > highScore){
                                saveHighScore();
                            }
                            displayHighScore();

                        }
                    });
                    try {
                        // runOnUiThread only posts the round when called from this thread, so this
                        // sleep is what spaces rounds apart.
                        Thread.sleep(timeSpeed);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        thread.start();
        // life is still 1 here, so no dialog appears; the game-over dialog comes from the touch
        // handler.
        gameOver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The round loop checks life before each round, so this stops it after at most one more
        // sleep.
        life = 0;
    }


    public void saveHighScore(){

        SharedPreferences prefs = this.getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Overwrites the stored value; callers only reach this when score exceeds the loaded
        // highScore.
        editor.putInt("key", score);
        editor.apply();
    }

    public void displayHighScore(){
        SharedPreferences preferences = this.getSharedPreferences("myPrefsKey",Context.MODE_PRIVATE);
        highScore = preferences.getInt("key",0);
        textViewHighScore.setText(highScore+"");
    }
    public void gameOver(){
        if(life < 1){
            String showScore = "Your Score : "+ score;
            AlertDialog.Builder myAleart = new AlertDialog.Builder(GameActivity.this);
            myAleart.setMessage(showScore)
                    .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                Intent myIntent = new Intent(GameActivity.this,StartActivity.class);
                                resetGame();
                                // Tells StartActivity through an extra that it was reached from a
                                // finished game.
                                myIntent.putExtra("stopActivity",1);
                                finish();
                                startActivity(myIntent);
                                dialog.dismiss();
                        }
                    }).setTitle("Game Over");
            myAleart.show();
        }

    }

    public void resetGame(){

        for (int i = 0; i < 6 ; i++) {
            generateRandomColor();
            buttonColor[i] = setColor;
            setButtonColor(i);
            // Restores full opacity after ACTION_DOWN dimmed the button to 50.
            button[i].getBackground().setAlpha(255);

        }

    }

    public void onClick() {

        for (int i = 0; i < 6 ; i++) {
            button[i].setText("");
            final int finalI = i;
            // Each round replaces the previous listener, and returning false lets the Button's own
            // touch handling run, which keeps ACTION_UP coming to this listener.
            button[finalI].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:

                            if(life > 0){
                                button[finalI].getBackground().setAlpha(50);
                            }

                            break;

                        case MotionEvent.ACTION_UP:

                            // The check reads buttonColor at release time, so a round that
                            // recolors the buttons between press and release decides the outcome.
                            if(myColor == buttonColor[finalI] && life > 0 ){
                                button[finalI].setText("+100");
                                score = score+100;
                            }
                            else{
                                life = life-1;
                                gameOver();
                            }

                            textViewScore.setText(" "+ score);



                                break;

                    }
                    return false;
                }
            });

        }

    }

    /**
     * Example: 1500 drops by 30 for 10 rounds to 1200, then by 20 for 10 rounds to 1000, then by 1
     * for 200 rounds to 800, where it stays.
     */
    public void speedControl(){

        if(timeSpeed > 1200){
            timeSpeed = timeSpeed-30;
        }
        else if(timeSpeed > 1000 && timeSpeed <=1200){
            timeSpeed = timeSpeed-20;
        }
        else if(timeSpeed > 800 && timeSpeed <= 1000){
            timeSpeed = timeSpeed-1;
        }
        else{
            timeSpeed = timeSpeed-1+1;
        }
    }

    /**
     * Maps codes 0 to 3 to drawable backgrounds.
     */
    public void setButtonColor(int i){
        if(buttonColor[i] == 0) {
            button[i].setBackgroundResource(R.drawable.holoblue);

        }
        else if(buttonColor[i] == 1) {
            button[i].setBackgroundResource(R.drawable.purple2);

        }
        else if(buttonColor[i] == 2) {
            button[i].setBackgroundResource(R.drawable.green);

        }
        else if(buttonColor[i] == 3) {
            button[i].setBackgroundResource(R.drawable.orange);

        }
        else {
            button[i].setBackgroundColor(Color.MAGENTA);
        }

    }


    public void generateRandomColor(){
        Random r = new Random();
        // nextInt(4) yields only 0 to 3, the codes that setButtonColor maps to drawables.
        setColor = r.nextInt(4);
    }
}
