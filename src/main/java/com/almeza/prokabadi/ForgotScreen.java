/*
 * Lets a user request a forgotten password by mobile number. The button runs submitForm, which
 * validates the field and checks connectivity, then passes the trimmed number to getPassword.
 * getPassword posts the number in the background through BackgroundTask. When the task completes,
 * a reply containing "Success" closes the screen, and any other non-empty reply is shown as an
 * alert.
 */
package com.almeza.prokabadi;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.almeza.prokabadi.bgtask.BackgroundTask;
import com.almeza.prokabadi.bgtask.BackgroundThread;
import com.almeza.prokabadi.lib.GlobalConstants;
import com.almeza.prokabadi.lib.Utils;

import java.util.HashMap;

public class ForgotScreen extends AppCompatActivity{
    private TextInputLayout inputLayoutforgot_mobile;
    private EditText forgot_mobile_edTxt;
    /**
     * Holds the result of the latest connectivity check made in submitForm.
     */
    private boolean network_status = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        inputLayoutforgot_mobile = (TextInputLayout) findViewById(R.id.forgot_mobile);
        forgot_mobile_edTxt = (EditText)findViewById(R.id.forgot_mobile_edTxt);
        Button get_password_btn = (Button)findViewById(R.id.get_password_btn);

        get_password_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    private void submitForm() {
        if (validateNumber()) {
            // Connectivity is checked only after the number passes validation, so an invalid entry
            // never triggers the network alert.
            network_status = Utils.checkInternetConnection(ForgotScreen.this);
            if(network_status){
                getPassword(forgot_mobile_edTxt.getText().toString().trim());
            }else{
                Utils.showAlert(ForgotScreen.this,getResources().getString(R.string.network_fail_alert));
            }
        }
    }

    //Request for forgot password...
    private void getPassword(String mobile) {
        final HashMap<String, String> req_params = new HashMap<>();
        req_params.put("mobileNumber", mobile);
        new BackgroundTask(ForgotScreen.this, new BackgroundThread() {
            @Override
            public Object runTask() {
                Object data;
                try {
                    // Runs off the UI thread. A failure is returned as the exception object
                    // itself, so it still reaches taskCompleted as the result.
                    data = Utils.postHTTP_request("https://www.app-host.example/ProKabadi/Services/forgotPassword.php", req_params).toString();
                } catch (Exception e) {
                    data = e;
                }
                return data;
            }

            @Override
            public void taskCompleted(Object result) {
                try {
                    // A null or empty reply does nothing. Any other reply is matched by substring,
                    // so an exception result shows its toString text in the alert below.
                    if(result!=null &&!"".equals(result.toString())){
                        if(result.toString().trim().contains("Success")){
                            finish();
                            Toast.makeText(ForgotScreen.this,"Your password has been sent to your mail id",Toast.LENGTH_SHORT).show();
                        }else{
                            Utils.showAlert(ForgotScreen.this,result.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, GlobalConstants.STR_WAIT_LOADING).execute();
    }

    // requesting focus for the field ...
    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    //Validation for mobile number...
    private boolean validateNumber() {
        boolean flag = false;
        String mobile = forgot_mobile_edTxt.getText().toString().trim();
        // Only the trimmed length is checked, so any ten characters pass. For example, "
        // 9876543210 " trims to 10 and is accepted, while a 9-character entry sets the error and
        // refocuses the field.
        if(mobile.length()== 10){
            // Clears the layout's error area on success. The failure path puts its message on the
            // EditText instead.
            inputLayoutforgot_mobile.setErrorEnabled(false);
            flag = true;
        }else {
            forgot_mobile_edTxt.setError(getString(R.string.err_msg_mobile));
            requestFocus(forgot_mobile_edTxt);
        }
        return flag;
    }
}
