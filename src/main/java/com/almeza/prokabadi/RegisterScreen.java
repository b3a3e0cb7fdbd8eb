/*
 * Creates an account from a name, email, mobile number and password. submitForm validates the four
 * fields in that order, hides the keyboard and, when online, calls register to post the trimmed
 * values from a BackgroundTask. A response containing "Success" stores the mobile number and
 * password through Utils, starts VoteFragment and finishes this screen. Any other non-empty
 * response is shown verbatim in an alert.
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

public class RegisterScreen extends AppCompatActivity{

    /**
     * Wrapping layouts, used only to clear error state when a field passes; errors themselves are
     * set on the EditTexts.
     */
    private TextInputLayout inputLayoutName, inputLayoutEmail, inputLayoutPassword, inputLayoutMobile;
    private EditText inputName, inputEmail, inputMobile, inputPassword;
    private Button btnSignUp;
    private boolean network_status = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_register);

        inputLayoutName = (TextInputLayout) findViewById(R.id.full_name);
        inputLayoutEmail = (TextInputLayout) findViewById(R.id.email_address);
        inputLayoutPassword = (TextInputLayout) findViewById(R.id.password);
        inputLayoutMobile = (TextInputLayout) findViewById(R.id.mobile_number);

        inputName = (EditText) findViewById(R.id.full_name_edTxt);
        inputEmail = (EditText) findViewById(R.id.email_address_edTxt);
        inputMobile = (EditText) findViewById(R.id.mobile_number_edTxt);
        inputPassword = (EditText) findViewById(R.id.password_edTxt);
        btnSignUp = (Button) findViewById(R.id.sign_up_btn);

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    private void submitForm() {
        // Short-circuits left to right: the first failing check sets its error and takes focus,
        // and later fields are not validated, so at most one error is raised per tap.
        if (!validateName() || !validateEmail() || !validateNumber() || !validatePassword()) {
            return;
        }

        hideKeyboard();

        network_status = Utils.checkInternetConnection(RegisterScreen.this);
        if(network_status){
            // Argument order is name, email, password, mobile, matching register's parameters;
            // swapping two would send a value under the wrong key.
            register(inputName.getText().toString().trim(), inputEmail.getText().toString().trim(),
                    inputPassword.getText().toString().trim(), inputMobile.getText().toString().trim());
        }else Utils.showAlert(RegisterScreen.this, getResources().getString(R.string.network_fail_alert));

    }

    private void register(final String name, final String email, final String pass, final String mobile){

        final HashMap<String, String> req_params = new HashMap<>();
        // Each key names a form field sent in the request; the map is final so the anonymous task
        // can read it.
        req_params.put("fullName", name);
        req_params.put("email",  email);
        req_params.put("password",  pass);
        req_params.put("mobileNumber", mobile);

        new BackgroundTask(this,  new BackgroundThread() {

            @Override
            public Object runTask() {
                try {
                    // A failed request returns the exception itself instead of text.
                    return Utils.postHTTP_request("https://www.appservice.example/ProKabadi/Services/register.php", req_params).toString();
                } catch (Exception e) {
                    return e;
                }
            }
            @Override
            public void taskCompleted(Object data) {
                try {
                    // Null or empty data does nothing. Success is a case-sensitive substring match
                    // on the trimmed text.
                    if (data != null && !"".equals(data.toString())) {
                        if(data.toString().trim().contains("Success")){
                            // These are the values LoginScreen reads back through Utils for its
                            // automatic login at startup.
                            Utils.saveMobileNumberInSP(RegisterScreen.this, mobile);
                            Utils.savePWDInSP(RegisterScreen.this, pass);
                            Intent i = new Intent(RegisterScreen.this, VoteFragment.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                            // Finishing removes the form from the back stack after a successful
                            // sign-up.
                            finish();
                        }else Utils.showAlert(RegisterScreen.this, data.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, GlobalConstants.STR_WAIT_LOADING).execute();
    }

    private boolean validateEmail() {
        boolean b = false;
        String email = inputEmail.getText().toString().trim();
        if (!Utils.isValidEmail(email)) {
            inputEmail.setError(getString(R.string.err_msg_email));
            requestFocus(inputEmail);
        } else {
            inputLayoutEmail.setErrorEnabled(false);
            b = true;
        }
        return b;
    }

    private boolean validateNumber() {
        boolean flag = false;
        String number = inputMobile.getText().toString().trim();
        // Only the trimmed length is tested, so any 10 characters pass: "12345 6789" keeps its
        // inner space, counts 10 and is accepted.
        if (number.length() == 10) {
            inputLayoutMobile.setErrorEnabled(false);
            flag = true;
        } else {
            inputMobile.setError(getString(R.string.err_msg_mobile));
            requestFocus(inputMobile);
        }
        return flag;
    }

    private boolean validatePassword() {
        boolean flag = false;
        // A password made only of spaces trims to empty and fails.
        if (inputPassword.getText().toString().trim().isEmpty()) {
            inputPassword.setError(getString(R.string.err_msg_password));
            requestFocus(inputPassword);
        } else {
            inputLayoutPassword.setErrorEnabled(false);
            flag = true;
        }
        return flag;
    }

    private boolean validateName() {
        boolean flag = false;
        if (inputName.getText().toString().trim().isEmpty()) {
            inputName.setError(getString(R.string.err_msg_name));
            requestFocus(inputName);
        } else {
            inputLayoutName.setErrorEnabled(false);
            flag = true;
        }
        return flag;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            // ALWAYS_VISIBLE asks for the keyboard whenever this window gets input focus, unlike
            // the login screen's VISIBLE mode; it is set only when focus actually moved.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_register);
    }

    private void hideKeyboard() {
        // Hides the keyboard using the decor view's window token, covering whichever field has
        // focus.
        if (getWindow().getDecorView() != null) {
            InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
