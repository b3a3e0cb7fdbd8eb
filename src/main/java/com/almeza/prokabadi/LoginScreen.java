/*
 * Signs a user in with a mobile number and password. onCreate wires the register and
 * forgot-password buttons to their screens. When Utils holds a stored number and password, it
 * fills both fields and submits at once. submitForm validates, hides the keyboard and checks
 * connectivity before login posts the trimmed values from a BackgroundTask. A response containing
 * "Success" stores the credentials, starts VoteFragment and finishes this screen; any other
 * non-empty response is shown as an alert.
 */
package com.almeza.prokabadi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.almeza.prokabadi.bgtask.BackgroundTask;
import com.almeza.prokabadi.bgtask.BackgroundThread;
import com.almeza.prokabadi.lib.GlobalConstants;
import com.almeza.prokabadi.lib.Utils;

import java.util.HashMap;

public class LoginScreen extends AppCompatActivity{

    /**
     * Wrapping layouts, used only to clear error state when a field passes; errors themselves are
     * set on the EditTexts.
     */
    private TextInputLayout inputLayoutEmail, inputLayoutPassword;
    private EditText inputNumber, inputPassword;
    private Button btnSignIn;
    private boolean network_status = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);

        inputLayoutEmail = (TextInputLayout) findViewById(R.id.login_email_address);
        inputLayoutPassword = (TextInputLayout) findViewById(R.id.login_password);

        inputNumber = (EditText) findViewById(R.id.login_email_address_edTxt);
        inputPassword = (EditText) findViewById(R.id.login_password_edTxt);
        btnSignIn = (Button) findViewById(R.id.login_btn);

        Button register_btn = (Button) findViewById(R.id.register_btn);
        register_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(LoginScreen.this, RegisterScreen.class);
                startActivity(i);
                // Both navigation buttons start the new screen without finishing this one, so back
                // returns here.
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            }
        });

        Button forgot_pass_btn = (Button) findViewById(R.id.forgot_pass_btn);
        forgot_pass_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(LoginScreen.this, ForgotScreen.class);
                startActivity(i);
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            }
        });

        // Log in automatically with stored credentials
        if(Utils.getMobileNumberFromSP(this) != null && Utils.getPWDFromSP(this) != null){
            // Runs before the sign-in listener is attached, so stored values pass through the same
            // validation and network check as a manual tap; a stored number that is not 10
            // characters stops here with a field error.
            inputNumber.setText(Utils.getMobileNumberFromSP(this));
            inputPassword.setText(Utils.getPWDFromSP(this));
            submitForm();
        }

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    private void submitForm() {
        // Short-circuits: if the number fails, the password is not checked, so only the first bad
        // field gets an error and focus.
        if (!validateNumber() || !validatePassword()) {
            return;
        }

        hideKeyboard();
        network_status = Utils.checkInternetConnection(LoginScreen.this);
        if (network_status) {
            // Values are trimmed the same way the validators trim them, so what passes validation
            // is exactly what is sent.
            login(inputNumber.getText().toString().trim(), inputPassword.getText().toString().trim());
        }else Utils.showAlert(LoginScreen.this, getResources().getString(R.string.network_fail_alert));


    }

    private void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard is dismissed whichever field holds
        // focus.
        if (getWindow().getDecorView() != null) {
            InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void login(final String mobile, final String password){
        final HashMap<String, String> req_params = new HashMap<>();
        req_params.put("mobileNumber", mobile);
        req_params.put("password",  password);

        new BackgroundTask(this,  new BackgroundThread() {

            @Override
            public Object runTask() {
                try {
                    // Returns the exception instead of throwing, so a failed request yields an
                    // Exception object rather than response text.
                    return Utils.postHTTP_request("https://www.appservice.example/ProKabadi/Services/login.php", req_params).toString();
                } catch (Exception e) {
                    return e;
                }
            }
            @Override
            public void taskCompleted(Object data) {
                try {
                    // Null or empty data does nothing: no alert, no navigation. Success is a
                    // case-sensitive substring match anywhere in the trimmed text, so an
                    // exception's text lands in the alert.
                    if (data != null && !"".equals(data.toString())) {
                        if(data.toString().trim().contains("Success")){
                            // Stored values are what onCreate reads back through Utils for the
                            // next automatic login.
                            Utils.saveMobileNumberInSP(LoginScreen.this, mobile);
                            Utils.savePWDInSP(LoginScreen.this, password);
                            Intent i = new Intent(LoginScreen.this, VoteFragment.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                            // finish removes this screen from the back stack, so back from the
                            // next screen does not return to the login form.
                            finish();
                        }else Utils.showAlert(LoginScreen.this, data.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, GlobalConstants.STR_LOGIN_PROCESSING).execute();
    }

    private boolean validateNumber() {
        boolean flag = false;
        String number = inputNumber.getText().toString().trim();
        // Only the length is checked after trimming: "9876543210" passes, while "98765 43210" is
        // 11 characters and fails.
        if (number.length() == 10) {
            inputLayoutEmail.setErrorEnabled(false);
            flag = true;
        } else {
            inputNumber.setError(getString(R.string.err_msg_mobile));
            requestFocus(inputNumber);
        }
        return flag;
    }

    private boolean validatePassword() {
        boolean flag = false;
        if (inputPassword.getText().toString().trim().isEmpty()) {
            inputPassword.setError(getString(R.string.err_msg_password));
            requestFocus(inputPassword);
        } else {
            inputLayoutPassword.setErrorEnabled(false);
            flag = true;
        }
        return flag;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            // Asks for the soft keyboard only when focus actually moved to the invalid field.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_login);
    }

}
