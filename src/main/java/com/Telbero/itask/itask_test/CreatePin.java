/*
 * Lets a user set a PIN for the account whose e-mail arrives in the "email" intent extra. The user
 * types the PIN in pin and again in confirmPin. The confirmPin listener compares the two and, only
 * if they match, POSTs the e-mail and PIN to API.CreatePin behind a progress dialog the user
 * cannot dismiss. A "Success" reply records the login and PIN in the "login" preferences and moves
 * to MainActivity. An "Error" reply or a failed request only shows a toast and leaves the screen
 * open for another try.
 */
package com.Telbero.itask.itask_test;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.goodiebag.pinview.Pinview;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatePin extends AppCompatActivity {

    Pinview pin, confirmPin;
    ProgressDialog dialog;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pin);

        pin = (Pinview) findViewById(R.id.pin);
        confirmPin = (Pinview) findViewById(R.id.confirm_pin);
        // Read once here, so every submission from this screen sends this same e-mail.
        email = getIntent().getStringExtra("email");

        // Only confirmPin has a listener, so editing pin alone never sends anything; the
        // comparison runs when confirmPin reports its entry.
        confirmPin.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
                final String passone = pin.getValue();
                String passtwo = pinview.getValue();
                // A mismatch returns before the dialog and request are made, so nothing is sent;
                // for example, 1234 against 4321 gives only the toast.
                if (!passone.equals(passtwo)) {
                    Toast.makeText(CreatePin.this, "PIN does not match", Toast.LENGTH_LONG).show();
                    return;
                }
                // The dialog is kept in a field so both response callbacks can dismiss it; being
                // non-cancelable, it stays up until a reply or error arrives.
                dialog = new ProgressDialog(CreatePin.this);
                dialog.setTitle("Please wait");
                dialog.setMessage("Loading");
                dialog.setCancelable(false);
                dialog.show();

                String encodedEmailString = email;
                try {
                    encodedEmailString = URLEncoder.encode(email, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                final String body = "Email=" + encodedEmailString + "&CPin=" + passone;
                StringRequest stringRequest = new StringRequest(Request.Method.POST, API.CreatePin, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        // Dismissed first, so every outcome frees the screen, including a reply
                        // that is not JSON or lacks Status or Message (getString then throws and
                        // nothing is shown).
                        dialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(ServerResponse);
                            String Status = obj.getString("Status");
                            String Message = obj.getString("Message");
                            // A Status other than Success or Error shows nothing to the user.
                            if (Status.equals("Success")) {
                                SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("logged", "logged");
                                editor.putString("emaill_local", email);
                                editor.putString("LoginPin", passone);
                                // commit() writes synchronously, so the values are stored before
                                // MainActivity starts.
                                editor.commit();
                                Toast.makeText(CreatePin.this, Message, Toast.LENGTH_LONG).show();
                                Intent i = new Intent(getApplication(), MainActivity.class);
                                startActivity(i);
                                finish();
                            } else if (Status.equals("Error")) {
                                Toast.makeText(CreatePin.this, Message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dialog.dismiss();
                        Toast.makeText(CreatePin.this, "Server Error", Toast.LENGTH_LONG).show();
                    }
                }) {
                    // The request sends this prepared form as its POST body instead of building
                    // one from getParams().
                    @Override
                    public byte[] getBody() {
                        return body.getBytes();
                    }
                };
                // A new queue is created for each submission.
                RequestQueue requestQueue = Volley.newRequestQueue(CreatePin.this);
                requestQueue.add(stringRequest);
            }
        });
    }
}
