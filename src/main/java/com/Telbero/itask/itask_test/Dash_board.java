/*
 * Shows the e-mail from the launching intent's "email" extra; without that extra, setText receives
 * null and the view shows empty text.
 */
package com.Telbero.itask.itask_test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Dash_board extends AppCompatActivity {

    TextView email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);

        email = (TextView) findViewById(R.id.email);
        email.setText(getIntent().getStringExtra("email"));
    }
}
