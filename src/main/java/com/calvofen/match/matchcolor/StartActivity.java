/*
 * Shows four colour buttons; a click on any of them starts GameActivity with that button's index
 * in the "sendValue" extra, which the game takes as the colour to match.
 */
package com.calvofen.match.matchcolor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class StartActivity extends AppCompatActivity {

    // Index i is the colour index that GameActivity's setButtonColor shows with the same drawable.
    int[] buttonId = {R.id.buttonBlue, R.id.buttonPurple, R.id.buttonGreen, R.id.buttonOrange};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        for (int i = 0; i < 4 ; i++) {
            // Each anonymous listener needs a final copy of i, because it captures this loop
            // iteration's value and the loop variable itself keeps changing.
            final int finalI = i;
            findViewById(buttonId[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(StartActivity.this,GameActivity.class);
                    myIntent.putExtra("sendValue",finalI);
                    startActivity(myIntent);
                }
            });
        }
    }
}
