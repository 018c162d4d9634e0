/*
 * Asks whether the user already has an account. Existing records that choice and returns to
 * MainActivity; new user goes to Signup. Both paths finish this screen, so it is not left on the
 * back stack.
 */
package com.Telbero.itask.itask_test;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class Create_pin_user extends AppCompatActivity {

    Button existing, newuser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pin_user);

        existing = (Button) findViewById(R.id.existing);
        newuser = (Button) findViewById(R.id.new_user);

        existing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This writes the "pin" preferences, a different file from the "login" preferences
                // that CreatePin writes. The choice is also passed to MainActivity as the "user"
                // extra.
                SharedPreferences settings = getSharedPreferences("pin", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("logged", "logged");
                editor.putString("user", "Existing");
                editor.commit();
                Intent i = new Intent(getApplication(), MainActivity.class);
                i.putExtra("user", "Existing");
                startActivity(i);
                finish();
            }
        });

        newuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplication(), Signup.class);
                startActivity(i);
                finish();
            }
        });
    }
}
