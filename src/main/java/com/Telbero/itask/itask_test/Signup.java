/*
 * Registers a new user from a form. On the register button it trims the inputs and checks that
 * every field is filled, a gender is chosen, the email fits a pattern and the two passwords match.
 * It then posts the URL-encoded values as a form body through Volley. The reply is parsed as JSON
 * with Status and Message; on Success it stores a logged flag and the email in the "login"
 * preferences and starts CreatePin, otherwise it shows the message. The holder fields are written
 * by the click handler and read again by the response callback. Cancel and any restart of the
 * activity both start MainActivity.
 */
package com.Telbero.itask.itask_test;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Signup extends AppCompatActivity {

    TextView signup,login;
     Button reg, cancel;
    EditText firstname, password,Age,lastname,confirmpass,email,phone;
    /**
     * These keep the trimmed inputs of the latest register click; the response callback reads
     * EmailHolder and encodedPassString as they stand when the reply arrives.
     */
    String PasswordHolder,ConfirmPasswordHolder,EmailHolder,AgeHolder,PhoneHolder,FirstNameHolder,encodedPassString,LastNameHolder;
    ProgressDialog dialog;
    Spinner gender;
    final String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+[a-zA-Z-]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);


        firstname = (EditText)findViewById(R.id.FirstName);
        lastname = (EditText)findViewById(R.id.LastName);
        phone = (EditText)findViewById(R.id.Phone);
        email = (EditText)findViewById(R.id.email);
        confirmpass = (EditText)findViewById(R.id.confirm);
        password = (EditText)findViewById(R.id.password);
        Age = (EditText)findViewById(R.id.Age);
        reg = (Button)findViewById(R.id.btn_reg);
        cancel = (Button)findViewById(R.id.cancel);
        gender = (Spinner)findViewById(R.id.gender);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplication(),MainActivity.class);
                startActivity(i);
            }
        });
        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirstNameHolder = firstname.getText().toString().trim();
                PasswordHolder = password.getText().toString().trim();
                LastNameHolder = lastname.getText().toString().trim();
                PhoneHolder = phone.getText().toString().trim();
                EmailHolder = email.getText().toString().trim();
                ConfirmPasswordHolder = confirmpass.getText().toString().trim();
                AgeHolder = Age.getText().toString().trim();
                String GenderHolder = gender.getSelectedItem().toString();
                // All seven text fields must be non-empty after trimming, so a field of only
                // spaces counts as empty; the spinner is checked separately below.
                if(!FirstNameHolder.equals("") && !PasswordHolder.equals("") && !LastNameHolder.equals("") && !PhoneHolder.equals("") && !EmailHolder.equals("") && !ConfirmPasswordHolder.equals("")  && !AgeHolder.equals("")) {
                    // This is an exact text comparison, so the spinner's placeholder entry must
                    // read exactly "Select Gender" to be rejected here.
                    if(GenderHolder.equals("Select Gender")){
                        Toast.makeText(getApplication(), "Please select Gender...", Toast.LENGTH_LONG).show();
                    }
                    else if (!EmailHolder.matches(emailPattern)) {
                        Toast.makeText(getApplicationContext(), " Invalid email address", Toast.LENGTH_SHORT).show();
                    }
                    else if (!ConfirmPasswordHolder.equals(PasswordHolder)) {
                        Toast.makeText(getApplication(), "Miss match password", Toast.LENGTH_LONG).show();
                    }
                    else {
                        // The dialog cannot be cancelled by the user, so only the success or error
                        // listener closes it.
                        dialog = new ProgressDialog(Signup.this);
                        dialog.setTitle("Please wait");
                        dialog.setMessage("Loading");
                        dialog.setCancelable(false);
                        dialog.show();
                        // These start as the raw values and are replaced by encoded ones inside
                        // the try block.
                        String encodedFirstName = FirstNameHolder, encodedLastName = LastNameHolder, encodedPhone = PhoneHolder, encodedAge = AgeHolder, encodedGender = GenderHolder;
                        try {
                           // URLEncoder turns spaces into '+' and reserved characters into percent
                           // escapes, so "A&B" becomes "A%26B" and cannot split the form body at a
                           // false '&'.
                           encodedPassString = URLEncoder.encode(PasswordHolder, "UTF-8");
                           encodedFirstName = URLEncoder.encode(FirstNameHolder, "UTF-8");
                           encodedLastName = URLEncoder.encode(LastNameHolder, "UTF-8");
                           encodedPhone = URLEncoder.encode(PhoneHolder, "UTF-8");
                           encodedAge = URLEncoder.encode(AgeHolder, "UTF-8");
                           encodedGender = URLEncoder.encode(GenderHolder, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // These keys are the names the server reads from the form body; the age
                        // text is sent under DOB.
                        final String body = "Email=" + EmailHolder + "&Phone=" + encodedPhone + "&FirstName=" + encodedFirstName + "&LastName=" + encodedLastName + "&password=" + encodedPassString+ "&DOB=" + encodedAge + "&Gender=" + encodedGender;
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, API.Register,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String ServerResponse) {
                                        // The dialog is dismissed first, so it closes whether or
                                        // not the reply parses.
                                        dialog.dismiss();
                                        try {
                                            JSONObject obj = new JSONObject(ServerResponse);
                                            // getString throws JSONException when either key is
                                            // missing, which leads to the Server Error toast
                                            // below.
                                            String Status = obj.getString("Status");
                                            String Message = obj.getString("Message");
                                            // A Status other than Success or Error gets no toast
                                            // or navigation.
                                            if (Status.equals("Success")) {
                                                SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = settings.edit();
                                                editor.putString("logged", "logged");
                                                editor.putString("emaill_local", EmailHolder);
                                                // commit writes synchronously, so the flag and email
                                                // are stored before the next screen starts.
                                                editor.commit();
                                                Toast.makeText(Signup.this, Message, Toast.LENGTH_LONG).show();
                                                Intent i = new Intent(getApplication(), CreatePin.class);
                                                i.putExtra("email",EmailHolder);
                                                // CreatePin receives the URL-encoded form of the
                                                // password, not the text as typed.
                                                i.putExtra("password", encodedPassString);
                                                startActivity(i);

                                            } else if (Status.equals("Error")) {
                                                Toast.makeText(Signup.this, Message, Toast.LENGTH_LONG).show();

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(Signup.this, "Server Error", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        // Volley calls this for network failures, timeouts and
                                        // non-success HTTP responses.
                                        dialog.dismiss();
                                        //Showing toast
                                        Toast.makeText(Signup.this, "Server Error", Toast.LENGTH_LONG).show();
                                    }
                                }) {
                            @Override
                            public byte[] getBody() {
                                // Overriding getBody makes the hand-built string the POST payload.
                                // Volley labels the body as form-urlencoded UTF-8 by default, and
                                // getBytes uses Android's default charset, which is UTF-8.
                                return body.getBytes();
                            }
                        };

                        // A new request queue is built on each submit rather than shared.
                        RequestQueue requestQueue = Volley.newRequestQueue(Signup.this);

                        //Adding request to the queue
                        requestQueue.add(stringRequest);
                    }
                }
                else {
                    Toast.makeText(getApplication(), "Please enter the fields...", Toast.LENGTH_LONG).show();
                }
            }
        });




    }
    @Override
    protected void onRestart() {

        // onRestart runs when this activity comes back after being stopped, for example when the
        // user returns from another screen.
        super.onRestart();

        // Coming back to this screen always sends the user to MainActivity instead of showing the
        // form again.
        Intent i = new Intent(getApplication(),MainActivity.class);

        startActivity(i);

    }
}
