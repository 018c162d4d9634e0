/*
 * Drives the app's screens through Robolectric against a local HTTP server, with one test per user
 * job. The server is started once for the class on the port taken from API.Server and keeps its
 * accounts between tests, so each test registers its own e-mail. Tests chain screens with next(),
 * which reads the intent the previous screen started. They wait for network replies with act(),
 * which idles the main looper until a toast or a new screen appears. register() and withPin()
 * prepare accounts through the same calls the app makes.
 */
package com.Telbero.itask.itask_test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.Telbero.itask.server.Server;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Each job from the app's start, against the server stand-in.
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port is read from the URL (8765 for the current value), so the app and the server
        // agree without repeating it.
        server = Server.start(new URL(API.Server).getPort());
    }

    @AfterClass
    public static void stopServer() {
        // stop(0) closes at once, without waiting for open exchanges.
        server.stop(0);
    }

    static MainActivity launch() {
        return open(MainActivity.class, new Intent());
    }

    // MainActivity first asks for the camera: the user answers that request before anything else.
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        if (activity instanceof MainActivity) {
            // getNextStartedActivity removes the permission intent from the queue of started
            // activities, so a later next() finds the screen MainActivity opens rather than this
            // request.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        }
        return activity;
    }

    // The screen that `from` opened, started with the intent it was given.
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // The intent is consumed here and checked by class name. The screen is then built from
        // that same intent, so extras the app attached arrive as they would in a real start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    // Does what the user does, then runs the main looper until a toast or a new screen answers.
    static void act(Activity screen, Runnable action) throws InterruptedException {
        // The toast count before the action is the baseline; the loop ends only when that count
        // grows or a started activity is queued.
        int toasts = ShadowToast.shownToastCount();
        action.run();
        // The loop runs at most 1000 rounds of 10 ms, about 10 s; if nothing answers in that time
        // it just ends and the caller's assertions fail. peekNextStartedActivity leaves the intent
        // queued for next().
        for (int i = 0; i < 1000 && ShadowToast.shownToastCount() == toasts
                && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            // The sleep gives the request time to finish off the main thread; idle() then runs the
            // response callbacks posted to the main looper.
            shadowOf(getMainLooper()).idle();
        }
    }

    static void yes(Activity screen) throws InterruptedException {
        // Confirms the latest dialog, which must be a support AlertDialog, by clicking its
        // positive button and waiting for the outcome.
        act(screen, () -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick());
    }

    static void login(MainActivity main, String email, String password) throws InterruptedException {
        main.username.setText(email);
        main.password.setText(password);
        act(main, main.Login::performClick);
    }

    // A call to the server as the app makes it: a form in a POST body.
    static String post(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes HttpURLConnection send a POST, with the form as its body.
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes());
        // The \A delimiter makes next() return the whole reply as one token.
        return new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    static void register(String email) throws Exception {
        // Every account made here has the password secret, which the later logins rely on.
        post(API.Register, "Email=" + URLEncoder.encode(email, "UTF-8") + "&password=secret");
    }

    // An account whose PIN was made on CreatePin, as after a sign-up: the next start shows the PIN screen.
    static MainActivity withPin(String email) throws Exception {
        register(email);
        CreatePin create = open(CreatePin.class, new Intent().putExtra("email", email));
        // Filling confirmPin fires the CreatePin listener, so pin must be set first; the Success
        // reply starts MainActivity.
        create.pin.setText("1234");
        act(create, () -> create.confirmPin.setText("1234"));
        return next(create, MainActivity.class);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signUp() throws Exception {
        MainActivity main = launch();
        main.signup.performClick();
        Signup signup = next(main, Signup.class);
        // Each press of reg is answered by the first check that still fails: empty fields, then
        // gender, then e-mail form, then matching passwords. No dialog after these shows that none
        // of them reached the server.
        act(signup, signup.reg::performClick);
        assertEquals("Please enter the fields...", toast());
        for (EditText field : new EditText[]{signup.firstname, signup.lastname, signup.phone, signup.Age}) {
            field.setText("12");
        }
        signup.email.setText("new.user");
        signup.password.setText("secret");
        signup.confirmpass.setText("other");
        act(signup, signup.reg::performClick);
        assertEquals("Please select Gender...", toast());
        signup.gender.setSelection(2);
        act(signup, signup.reg::performClick);
        assertEquals(" Invalid email address", toast());
        signup.email.setText("new.user@mail.com");
        act(signup, signup.reg::performClick);
        assertEquals("Miss match password", toast());
        assertNull(ShadowDialog.getLatestDialog());

        signup.confirmpass.setText("secret");
        act(signup, signup.reg::performClick);
        assertEquals("Registered successfully", toast());
        assertEquals("new.user@mail.com", next(signup, CreatePin.class).email);
        // The account made through the app accepts the same password when the server is called
        // directly, and a second registration with it is refused.
        assertTrue(post(API.Login, "EmailID=new.user%40mail.com&Password=secret").contains("Logged in"));
        act(signup, signup.reg::performClick);
        assertEquals("This e-mail is already registered", toast());

        signup.cancel.performClick();
        next(signup, MainActivity.class);
    }

    @Test
    public void createPin() throws Exception {
        register("pin+1@mail.com");
        CreatePin create = open(CreatePin.class, new Intent().putExtra("email", "pin+1@mail.com"));
        create.pin.setText("1234");
        // 4321 against 1234 gives only the toast; the absence of a dialog shows no request was
        // sent.
        act(create, () -> create.confirmPin.setText("4321"));
        assertEquals("PIN does not match", toast());
        assertNull(ShadowDialog.getLatestDialog());

        act(create, () -> create.confirmPin.setText("1234"));
        assertEquals("PIN created", toast());
        SharedPreferences login = create.getSharedPreferences("login", Context.MODE_PRIVATE);
        assertEquals("1234", login.getString("LoginPin", ""));
        MainActivity main = next(create, MainActivity.class);
        // A stored PIN makes MainActivity show the PIN layout in place of the e-mail field.
        assertEquals(View.VISIBLE, main.pinLayout.getVisibility());
        assertEquals(View.GONE, main.username.getVisibility());
    }

    @Test
    public void logIn() throws Exception {
        register("login@mail.com");
        MainActivity main = launch();
        login(main, "", "");
        assertEquals("Please enter Fields", toast());
        login(main, "login@mail.com", "wrong");
        assertEquals("Wrong e-mail or password", toast());

        login(main, "login@mail.com", "secret");
        Dash_board dash = next(main, Dash_board.class);
        assertEquals("login@mail.com", dash.getIntent().getStringExtra("email"));
        // \d+ requires user_id to be one or more digits.
        assertTrue(dash.getIntent().getStringExtra("user_id").matches("\\d+"));
        assertEquals("login@mail.com", dash.email.getText().toString());
    }

    @Test
    public void createPinForExistingAccount() throws Exception {
        register("existing@mail.com");
        MainActivity main = launch();
        // Choosing Existing hides the create-PIN button on the next start. Logging in then leads
        // to CreatePin with the e-mail, not to the dashboard.
        main.createpin.performClick();
        Create_pin_user ask = next(main, Create_pin_user.class);
        ask.existing.performClick();
        main = next(ask, MainActivity.class);
        assertEquals(View.GONE, main.createpin.getVisibility());
        login(main, "existing@mail.com", "secret");
        assertEquals("existing@mail.com", next(main, CreatePin.class).email);
    }

    @Test
    public void logInWithPin() throws Exception {
        MainActivity main = withPin("with+pin@mail.com");
        // 9999 is not the PIN that withPin set, so it is refused; 1234 then opens the dashboard
        // for that account.
        act(main, () -> main.pin1.setText("9999"));
        assertEquals("Wrong PIN", toast());
        act(main, () -> main.pin1.setText("1234"));
        assertEquals("with+pin@mail.com", next(main, Dash_board.class).email.getText().toString());
    }

    @Test
    public void forgotPin() throws Exception {
        MainActivity main = withPin("for+got@mail.com");
        // After confirming, MainActivity restarts with the e-mail form; a password login then
        // leads to CreatePin to set a new PIN.
        main.forgetpin.performClick();
        yes(main);
        main = next(main, MainActivity.class);
        assertEquals(View.GONE, main.createpin.getVisibility());
        assertEquals(View.VISIBLE, main.username.getVisibility());
        login(main, "for+got@mail.com", "secret");
        next(main, CreatePin.class);
    }

    @Test
    public void changeUser() throws Exception {
        MainActivity main = withPin("change@mail.com");
        main.changeuser.performClick();
        yes(main);
        // Confirming change user empties the login preferences before MainActivity restarts.
        assertTrue(main.getSharedPreferences("login", Context.MODE_PRIVATE).getAll().isEmpty());
        main = next(main, MainActivity.class);
        assertEquals(View.VISIBLE, main.username.getVisibility());
        assertEquals(View.GONE, main.pinLayout.getVisibility());
    }

    @Test
    public void forgotPassword() throws Exception {
        register("reset@mail.com");
        MainActivity main = launch();
        main.forgetpass.performClick();
        ForgetPass forget = next(main, ForgetPass.class);
        act(forget, forget.send::performClick);
        assertEquals("Please enter Email", toast());
        // An address never registered gets the server's Error message and the screen stays open; a
        // registered one gets Success and the screen finishes.
        forget.email.setText("nobody@mail.com");
        act(forget, forget.send::performClick);
        assertEquals("No account with this e-mail", toast());
        forget.email.setText("reset@mail.com");
        act(forget, forget.send::performClick);
        assertEquals("A password reset was sent to reset@mail.com", toast());
        assertTrue(forget.isFinishing());
    }
}
