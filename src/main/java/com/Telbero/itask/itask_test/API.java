package com.Telbero.itask.itask_test;

public class API {

    // The app's server: the stand-in in stubs/server listens here, on this machine.
    public static final String Server = "http://127.0.0.1:8765/";

    /**
     * Each endpoint ends in "?" so a GET caller can append form parameters directly, as ForgetPass
     * appends "Email=...".
     */
    public static final String Register = Server + "Register?";
    public static final String Login = Server + "Login?";
    public static final String LoginPin = Server + "LoginPin?";
    public static final String Logout = Server + "Logout?";
    public static final String ClearPin = Server + "ClearPin?";
    public static final String CreatePin = Server + "CreatePin?";
    public static final String ForgetPass = Server + "ForgetPass?";
}
