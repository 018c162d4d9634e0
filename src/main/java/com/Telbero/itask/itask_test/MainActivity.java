/*
 * MainActivity is the sign-in screen, with two modes: an email/password form and a PIN pad for a
 * returning user. The modes share state through two SharedPreferences files. "login" holds the
 * logged flag, email, LoginPin and UserID that a password login saves and the PIN pad reads back.
 * "pin" holds flags that come from launch extras and decide whether a password login leads to
 * CreatePin or Dash_board. Forget-PIN and change-user both send the clear URL built at start-up,
 * wipe the stored login and relaunch this activity. onRestart and onBackPressed drop the "pin"
 * flags again.
 */
package com.Telbero.itask.itask_test;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    EditText username, password;
    Button Login,createpin;
    TextView signup;
    ProgressDialog dialog;
    LinearLayout pinLayout,loginLayout;
    Pinview pin,pin1;
    /**
     * Latest full PIN read from pin1; it is sent as CPin in the PIN login body.
     */
    String passone = "";
    String passtwo = "";
    String user;
    /**
     * logoutUrl is set each time a PIN is entered. clearPinUrl is set only in onCreate, and only
     * when a stored login has a LoginPin other than "null"; both confirmation dialogs send it.
     */
    String logoutUrl,clearPinUrl;
    TextView changeuser,forgetpin,forgetpass;
    /**
     * Request code passed with the camera permission request in onCreate.
     */
    private static final int PERMISSION_CAMERA = 1;
    /**
     * Holds the "forget_pin" extra; the forget-PIN dialog below relaunches this activity with the
     * value "forgot".
     */
    String forget_pin = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The request is made on every onCreate, and the code does not wait for its result before
        // building the screen.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);

        pinLayout = (LinearLayout) findViewById(R.id.layoutscds);
        loginLayout = (LinearLayout) findViewById(R.id.hide_valiee);

        username = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password_);
        Login = (Button) findViewById(R.id.btnLogin);
        createpin = (Button) findViewById(R.id.createpin);
        signup = (TextView) findViewById(R.id.tttt);
        changeuser = (TextView) findViewById(R.id.changeuser);
        forgetpin = (TextView) findViewById(R.id.forgetpass);
        forgetpass = (TextView) findViewById(R.id.forgetpass1);
        pin1 = (Pinview) findViewById(R.id.afef);

        // Extras are read only on a fresh start. After a recreation the fields keep their initial
        // values and createpin keeps its layout visibility.
        if (savedInstanceState == null) {
            Bundle extra = getIntent().getExtras();
            if (extra == null) {
                user = null;
                forget_pin = null;
            } else {
                user = extra.getString("user");
                forget_pin = extra.getString("forget_pin");
                Log.d("user", String.valueOf(user));
                if (user != null){
                    // "Existing" hides the create-PIN button and any other non-null value shows
                    // it; a missing extra leaves the layout default.
                    if (user.equals("Existing")){
                        createpin.setVisibility(View.GONE);
                    }else {
                        createpin.setVisibility(View.VISIBLE);
                    }
                }
                if (forget_pin != null) {
                    // The "forgot" extra writes the logged and forget_pin flags into "pin". The
                    // next successful password login sees them and opens CreatePin instead of
                    // Dash_board. commit writes synchronously, so the flags exist before any later
                    // read.
                    if (forget_pin.equals("forgot")) {
                        createpin.setVisibility(View.GONE);
                        SharedPreferences settings = getSharedPreferences("pin", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("logged", "logged");
                        editor.putString("forget_pin", "forget_pin");
                        editor.commit();
                    }else{
                        createpin.setVisibility(View.VISIBLE);
                    }
                }

            }
        }

        // Runs once the PIN pad is full. It acts only when "login" holds the logged flag, so a PIN
        // typed with no stored login is ignored.
        pin1.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {

                passone = pinview.getValue();

                SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
                if (settings.getString("logged", "").equals("logged")) {

                    String emaill_local = settings.getString("emaill_local", "");
                    // Built from the raw stored email, not the URL-encoded one.
                    logoutUrl = API.Logout + "Email=" + emaill_local;
                    username.setText(emaill_local);

                    dialog = new ProgressDialog(MainActivity.this);
                    dialog.setTitle("Please wait");
                    dialog.setMessage("Loading");
                    dialog.setCancelable(false);
                    dialog.show();

                    Log.d("server", API.Login);
                    String encodedEmailString = emaill_local;
                    try {
                        encodedEmailString = URLEncoder.encode(emaill_local, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Form-encoded body, for example "Email=a%40x.com&CPin=1234"; the PIN is
                    // appended as entered.
                    final String body = "Email=" + encodedEmailString + "&CPin=" + passone;

                    Log.d("loginPinUrl", API.LoginPin + "Email=" + emaill_local);
                    // POST to API.LoginPin. The body comes from the getBody override below, not
                    // from request params.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, API.LoginPin, new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String ServerResponse) {
                            // The dialog is dismissed before parsing, so it also closes when the
                            // JSON cannot be read.
                            dialog.dismiss();
                            try {
                                JSONObject obj = new JSONObject(ServerResponse);
                                String Status = obj.getString("Status");
                                String Message = obj.getString("Message");
                                // On "Success" the server must send a "Data" array (capital D,
                                // unlike the password login's "data"), and only its first element
                                // is read. Any other status besides "Error" shows nothing.
                                if (Status.equals("Success")) {

                                    Toast.makeText(MainActivity.this, Message, Toast.LENGTH_LONG).show();
                                    String data = obj.getString("Data");
                                    Log.d("data", data);
                                    JSONArray arr = new JSONArray(data);
                                    JSONObject jObj = arr.getJSONObject(0);

                                    String UserID = jObj.getString("UserID");
                                    String Email = jObj.getString("Email");

                                    // finish removes this screen, so Back from the dashboard does
                                    // not return to the PIN pad.
                                    Intent i = new Intent(getApplication(), Dash_board.class);
                                    i.putExtra("email", Email);
                                    i.putExtra("user_id", UserID);
                                    startActivity(i);
                                    finish();
                                } else if (Status.equals("Error")) {
                                    Toast.makeText(MainActivity.this, Message, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Covers network failures and error HTTP statuses; the dialog is
                            // dismissed so the PIN can be entered again.
                            Toast.makeText(MainActivity.this, "Server Error", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    }) {
                        // A plain StringRequest sends no body, so this override supplies the form
                        // body. getBytes uses the platform default charset, and Volley's default
                        // content type is form-urlencoded.
                        @Override
                        public byte[] getBody() {
                            return body.getBytes();
                        }
                    };
                    // A new request queue is created for each request.
                    RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
                    requestQueue.add(stringRequest);
                    // The form is swapped for the PIN layout right after enqueuing, before any
                    // reply arrives.
                    signup.setVisibility(View.GONE);
                    Login.setVisibility(View.GONE);
                    createpin.setVisibility(View.GONE);
                    username.setVisibility(View.GONE);
                    password.setVisibility(View.GONE);
                    forgetpass.setVisibility(View.GONE);
                    pinLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    changeuser.setVisibility(View.VISIBLE);
                }
            }
        });

        // At start-up a stored login switches the screen to the PIN layout. org.json's getString
        // turns a JSON null into the text "null", so a LoginPin of "null" means the account has no
        // PIN and the password form stays.
        SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
        if (settings.getString("logged", "").equals("logged")) {
            String emailid = settings.getString("emaill_local", "");
            final String LoginPin = settings.getString("LoginPin", "");
            Log.d("LoginPin",LoginPin);
            if (!LoginPin.equals("null")){
                String encodedEmailString = emailid;
                try {
                    encodedEmailString = URLEncoder.encode(emailid, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // This is the only place clearPinUrl gets a value. The email is URL-encoded into
                // the query string.
                clearPinUrl = API.ClearPin + "Email=" + encodedEmailString;
                Log.d("clearPinUrl",clearPinUrl);
            signup.setVisibility(View.GONE);
            Login.setVisibility(View.GONE);
            createpin.setVisibility(View.GONE);
            username.setVisibility(View.GONE);
            password.setVisibility(View.GONE);
            forgetpass.setVisibility(View.GONE);
            signup.setVisibility(View.GONE);
            pinLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            changeuser.setVisibility(View.VISIBLE);
            }
        }

        // Opens Signup without finishing, so Back returns here and triggers onRestart.
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplication(), Signup.class);
                startActivity(i);
            }
        });

        // Opens ForgetPass without finishing this screen, the same way as sign-up.
        forgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplication(), ForgetPass.class);
                startActivity(i);
            }
        });

        // Asks for confirmation first. "yes" sends a GET to clearPinUrl, and only a successful
        // clear resets the local login.
        forgetpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                alertDialogBuilder.setMessage("you will need to re-create a PIN. Do you want to proceed?");
                alertDialogBuilder.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Log.d("clearPinUrl",clearPinUrl);
                                StringRequest stringRequest = new StringRequest(Request.Method.GET, clearPinUrl, new com.android.volley.Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String ServerResponse) {
                                        try {
                                            JSONObject obj = new JSONObject(ServerResponse);
                                            String Message = obj.getString("Message");
                                            // Success is recognised only by the exact Message "Pin
                                            // Clear"; any other message is shown as a toast and
                                            // nothing local changes.
                                            if (Message.equals("Pin Clear")) {

                                                SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = settings.edit();
                                                // Without the logged flag, both the start-up check
                                                // and the PIN listener skip PIN mode.
                                                editor.remove("logged");
                                                editor.remove("emaill_local");
                                                editor.remove("LoginPin");
                                                editor.commit();

                                                SharedPreferences settingss = getSharedPreferences("pin", MODE_PRIVATE);
                                                SharedPreferences.Editor editors = settingss.edit();
                                                // Drops the "user" flag so the next password login
                                                // does not take the "Existing" route to CreatePin.
                                                editors.remove("user");
                                                editors.commit();
                                                // The "forgot" extra makes the new instance set the
                                                // pin flags in onCreate. Unlike change-user, this
                                                // instance is not finished.
                                                Intent i  = new Intent(getApplication(),MainActivity.class);
                                                i.putExtra("forget_pin","forgot");
                                                startActivity(i);

                                            }else{
                                                Toast.makeText(MainActivity.this,Message,Toast.LENGTH_LONG).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }, new com.android.volley.Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        Toast.makeText(MainActivity.this, "Server Error", Toast.LENGTH_LONG).show();
                                    }
                                });
                                RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
                                requestQueue.add(stringRequest);
                            }
                        });

                // "No" only closes the dialog.
                alertDialogBuilder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });

        // Opens Create_pin_user and finishes this screen, so Back from there does not return here.
        createpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplication(),Create_pin_user.class);
                startActivity(i);
                finish();
            }
        });


        // Same server clear as forget-PIN, but the relaunch carries no extra, so the new instance
        // shows the plain password form.
        changeuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                alertDialogBuilder.setMessage("By Switching User, your Exiting PIN will be deleted. Would you like to continue?");
                alertDialogBuilder.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                StringRequest stringRequest = new StringRequest(Request.Method.GET, clearPinUrl, new com.android.volley.Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String ServerResponse) {
                                        try {
                                            JSONObject obj = new JSONObject(ServerResponse);
                                            String Message = obj.getString("Message");
                                            // As in forget-PIN, only the exact Message "Pin Clear"
                                            // clears the local state.
                                            if (Message.equals("Pin Clear")) {

                                                SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = settings.edit();
                                                editor.remove("logged");
                                                editor.remove("emaill_local");
                                                editor.remove("LoginPin");
                                                editor.commit();

                                                // The new activity's onCreate runs only after this
                                                // callback returns, so the "user" removal below
                                                // still happens first.
                                                Intent i = new Intent(getApplication(),MainActivity.class);
                                                startActivity(i);
                                                finish();

                                                SharedPreferences settingss = getSharedPreferences("pin", MODE_PRIVATE);
                                                SharedPreferences.Editor editors = settingss.edit();
                                                editors.remove("user");
                                                editors.commit();
                                            }else{
                                                Toast.makeText(MainActivity.this,Message,Toast.LENGTH_LONG).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }, new com.android.volley.Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        Toast.makeText(MainActivity.this, "Server Error", Toast.LENGTH_LONG).show();
                                    }
                                });
                                RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
                                requestQueue.add(stringRequest);
                            }
                        });

                alertDialogBuilder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });

        // Password login. On success it stores the session in "login" and then picks the next
        // screen from the "pin" flags.
        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String EmailHolder = username.getText().toString().trim();
                String PasswordHolder = password.getText().toString().trim();

                // Both trimmed fields must be non-empty. A value that is only spaces counts as
                // empty and shows the toast.
                if (!EmailHolder.equals("") && !PasswordHolder.equals("")) {
                    dialog = new ProgressDialog(MainActivity.this);
                    dialog.setTitle("Please wait");
                    dialog.setMessage("Loading");
                    dialog.setCancelable(false);
                    dialog.show();

                    Log.d("server", API.Login);
                    String encodedEmailString = EmailHolder;
                    String encodedPassString = "";
                    try {
                        encodedEmailString = URLEncoder.encode(EmailHolder, "UTF-8");
                        encodedPassString = URLEncoder.encode(PasswordHolder, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Keys here are EmailID and Password, unlike the Email/CPin keys of the PIN
                    // login; both values are URL-encoded.
                    final String body = "EmailID=" + encodedEmailString + "&Password=" + encodedPassString;

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, API.Login, new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String ServerResponse) {
                            dialog.dismiss();
                            try {
                                JSONObject obj = new JSONObject(ServerResponse);
                                String Status = obj.getString("Status");
                                String Message = obj.getString("Message");
                                Log.d("response", ServerResponse);
                                if (Status.equals("Success")) {

                                    // The password reply uses lowercase "data" and reads only its
                                    // first element.
                                    String data = obj.getString("data");
                                    JSONArray arr = new JSONArray(data);
                                    JSONObject jObj = arr.getJSONObject(0);
                                    final String UserID = jObj.getString("UserID");
                                    // The value is discarded, but a missing UserType still throws
                                    // JSONException and stops the login at this point.
                                    jObj.getString("UserType");
                                    String Email = jObj.getString("Email");
                                    // Stored as text, so a JSON null becomes "null", which the
                                    // start-up check treats as no PIN.
                                    String LoginPin = jObj.getString("LoginPin");
                                    String LoginStatus = jObj.getString("LoginStatus");

                                    // Written on every success whatever LoginStatus is, so the
                                    // next start opens the PIN pad unless LoginPin is "null".
                                    SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
                                    SharedPreferences.Editor editor11 = settings.edit();
                                    editor11.putString("logged", "logged");
                                    editor11.putString("emaill_local", Email);
                                    editor11.putString("LoginPin", LoginPin);
                                    editor11.putString("UserID", UserID);
                                    editor11.commit();

                                    Toast.makeText(MainActivity.this,Message,Toast.LENGTH_LONG).show();

                                    // "DeActive" also copies the session into "login_DeActive".
                                    // "Active" rewrites the same values into "login", and any
                                    // other status keeps only the write above.
                                    if (LoginStatus.equals("DeActive")){
                                        SharedPreferences settings1 = getSharedPreferences("login_DeActive", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings1.edit();
                                        editor.putString("logged", "logged");
                                        editor.putString("emaill_local", Email);
                                        editor.putString("LoginPin", LoginPin);
                                        editor.putString("UserID", UserID);
                                        editor.commit();
                                    }else if (LoginStatus.equals("Active")){
                                        SharedPreferences settings1 = getSharedPreferences("login", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings1.edit();
                                        editor.putString("logged", "logged");
                                        editor.putString("emaill_local", Email);
                                        editor.putString("LoginPin", LoginPin);
                                        editor.putString("UserID", UserID);
                                        editor.commit();
                                    }

                                    // Routing: if the "pin" flags are set, "Existing" leads to
                                    // CreatePin and the flag is cleared. Otherwise a set
                                    // forget_pin leads to CreatePin and that flag is kept. Any
                                    // other case, or no logged flag in "pin", leads to Dash_board.
                                    final SharedPreferences settingss = getSharedPreferences("pin", MODE_PRIVATE);
                                    if (settingss.getString("logged", "").equals("logged")){
                                        String pinUser = settingss.getString("user", "");
                                        String forget_pins = settingss.getString("forget_pin", "");
                                        Log.d("pinUser",pinUser);
                                        if (pinUser.equals("Existing")){
                                            Intent i = new Intent(getApplication(),CreatePin.class);
                                            i.putExtra("email", Email);
                                            i.putExtra("user_id", UserID);
                                            startActivity(i);
                                            finish();
                                            // Removing the flag after startActivity still works,
                                            // because the next activity is created only after this
                                            // callback ends.
                                            SharedPreferences.Editor editor1 = settingss.edit();
                                            editor1.remove("user");
                                            editor1.commit();
                                        }else if (forget_pins.equals("forget_pin")){
                                            Intent i = new Intent(getApplication(),CreatePin.class);
                                            i.putExtra("email", Email);
                                            i.putExtra("user_id", UserID);
                                            startActivity(i);
                                            // forget_pin is not removed here; onRestart and
                                            // onBackPressed are the places that clear it.
                                            finish();
                                        }else{
                                            Intent i = new Intent(getApplication(),Dash_board.class);
                                            i.putExtra("email", Email);
                                            i.putExtra("user_id", UserID);
                                            startActivity(i);
                                            finish();
                                            SharedPreferences.Editor editor1 = settingss.edit();
                                            editor1.remove("user");
                                            editor1.commit();
                                        }
                                    }else{
                                        Intent i = new Intent(getApplication(),Dash_board.class);
                                        i.putExtra("email", Email);
                                        i.putExtra("user_id", UserID);
                                        startActivity(i);
                                        finish();
                                    }

                                } else if (Status.equals("Error")) {
                                    Toast.makeText(MainActivity.this, Message, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Network and HTTP errors show a toast and close the dialog so the
                            // user can retry.
                            Toast.makeText(MainActivity.this, "Server Error", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    }) {
                        @Override
                        public byte[] getBody() {
                            return body.getBytes();
                        }
                    };
                    RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
                    requestQueue.add(stringRequest);
                } else {
                    // Uses the application context for the toast.
                    Toast.makeText(getApplication(), "Please enter Fields", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Runs when the user comes back from another screen such as Signup or ForgetPass. It drops the
     * "user" and "forget_pin" flags so a later login goes to Dash_board, while the "logged" flag
     * in "pin" stays.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPreferences settings = getSharedPreferences("pin", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("forget_pin");
        editor.remove("user");
        editor.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish only marks the activity to close; the key event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        finish();
        SharedPreferences settings = getSharedPreferences("pin", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("forget_pin");
        editor.remove("user");
        editor.commit();
    }
}
