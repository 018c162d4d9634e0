/*
 * Asks the server to start a password reset for a typed e-mail. A click on send checks that the
 * trimmed field is not empty. It then sends the e-mail as a query parameter in a GET to
 * API.ForgetPass, behind a progress dialog the user cannot dismiss. Whatever Message comes back is
 * shown. The screen closes only when Status is Success, so after an Error the user can correct the
 * address and try again.
 */
package com.Telbero.itask.itask_test;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ForgetPass extends AppCompatActivity {

    EditText email;
    Button send;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);

        email = (EditText) findViewById(R.id.email);
        send = (Button) findViewById(R.id.btn_send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes an entry of only spaces count as empty; that entry gets the toast
                // without any request or dialog.
                String EmailHolder = email.getText().toString().trim();
                if (EmailHolder.equals("")) {
                    Toast.makeText(getApplication(), "Please enter Email", Toast.LENGTH_LONG).show();
                    return;
                }
                dialog = new ProgressDialog(ForgetPass.this);
                dialog.setTitle("Please wait");
                dialog.setMessage("Loading");
                dialog.setCancelable(false);
                dialog.show();

                String encodedEmailString = EmailHolder;
                try {
                    encodedEmailString = URLEncoder.encode(EmailHolder, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String url = API.ForgetPass + "Email=" + encodedEmailString;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        // Dismissed before parsing, so a reply that is not JSON, or lacks Status
                        // or Message, still frees the screen; such a reply shows no toast.
                        dialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(ServerResponse);
                            String Status = obj.getString("Status");
                            String Message = obj.getString("Message");
                            // The toast comes before the Success check, so error messages reach
                            // the user too.
                            Toast.makeText(ForgetPass.this, Message, Toast.LENGTH_LONG).show();
                            if (Status.equals("Success")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dialog.dismiss();
                        Toast.makeText(ForgetPass.this, "Server Error", Toast.LENGTH_LONG).show();
                    }
                });
                // A new queue is created for each click.
                RequestQueue requestQueue = Volley.newRequestQueue(ForgetPass.this);
                requestQueue.add(stringRequest);
            }
        });
    }
}
