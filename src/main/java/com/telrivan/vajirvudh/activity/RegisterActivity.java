/*
 * Drives a sign-up form: it fills a gender spinner with fixed labels and a department spinner from
 * a server call, tracks the chosen values, validates the entered fields and sends a registration
 * request. onCreate binds the spinners and starts FeedData, which parses the reply into the
 * department field and appends names to listData_department. onItemSelected later matches a chosen
 * name back to its aid through that same field. A register click reads the form, scans the
 * password into flag fields that isPassword reads, marks field errors, then either shows a
 * validation dialog or calls FeedRegisterData. A successful registration shows a dialog whose OK
 * button closes the activity.
 */
package com.telrivan.vajirvudh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.Department;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements both the click and the spinner-selection callbacks itself, so one onClick handles the
 * register button and one onItemSelected tells the two spinners apart by view id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    ArrayAdapter arrayAdapter;
    EditText edtEmail, edtPassword, edtconfirm_password, str_firstname, str_lastname,edtAddress;
    /**
     * category holds the aid of the chosen department, or "" for the placeholder; phone_number is
     * read from the phone field on each register click.
     */
    String item_gender, category, item_faculty, item_node, phone_number;
    private Spinner spItems_gender, spItems_department;
    /**
     * Keeps the last parsed department response; onItemSelected searches its result list to turn a
     * selected name back into an aid.
     */
    private Department department;

    List<String> listData = new ArrayList<>();
    List<String> listNode = new ArrayList<>();
    List<String> listFaculty = new ArrayList<>();
    /**
     * Department names for the spinner: the placeholder added in onCreate sits at index 0, and
     * FeedData appends the fetched names after it in response order.
     */
    List<String> listData_department = new ArrayList<>();   
    String name_gender = "";
    /**
     * Password scan flags, cleared and recomputed on every register click. noSpecialChar1 becomes
     * true when the password holds any excluded character, and isPassword reads it, so it must be
     * set before validation runs.
     */
    boolean hasLowercase = false, hasUppercase = false, hasNumber = false, noSpecialChar1 = false, oneDigit = false;

    public void FeedData(String uid, String token, String aid) {
        ProgressDialogBase.showProgressDialog(activity);
        // The request runs on a new thread and its results arrive on the main thread, which the
        // callbacks need because they touch views and dialogs.
        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class).getDeparment(uid, token, aid)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new rx.Observer<retrofit2.Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                // Even after a failed call the spinner is bound to listData_department, which then
                // holds only the placeholder, so it still shows a choice.
                ArrayAdapter arrayAdapter = new ArrayAdapter(RegisterActivity.this, R.layout.row_spinner, listData_department);//selected item will look like a spinner set from XML
                arrayAdapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
                spItems_department.setAdapter(arrayAdapter);
                // Picks the message by connectivity: a reachable network means the server call
                // failed, otherwise the device is offline.
                if (MyApplication.isInternetAvailable(getApplication())) {
                    showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                } else {
                    showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(retrofit2.Response<Object> objectResponse) {
                ProgressDialogBase.hideProgressDialog();
                if (objectResponse.code() == 200) {
                    Gson gson = new Gson();
                    // The body arrives as a generic Object, so it is turned back into a JSON tree,
                    // parsed into Department and also read directly for the status key.
                    JsonObject json = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    department = gson.fromJson(json, Department.class);
                    // Names are added only when the status equals the success string; a 200 reply
                    // with any other status sets no adapter here. With results A and B, the
                    // spinner shows the placeholder, A and B at positions 0, 1 and 2.
                    if (json.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        for (int i = 0; i < department.getResult().size(); i++) {
                            department.getResult().get(i).getAid();
                            department.getResult().get(i).getName();
                            listData_department.add(department.getResult().get(i).getName());

                        }

                        ArrayAdapter arrayAdapter = new ArrayAdapter(RegisterActivity.this, R.layout.row_spinner, listData_department);//selected item will look like a spinner set from XML
                        arrayAdapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
                        spItems_department.setAdapter(arrayAdapter);

                    }
                } else {

                    ArrayAdapter arrayAdapter = new ArrayAdapter(RegisterActivity.this, R.layout.row_spinner, listData_department);//selected item will look like a spinner set from XML
                    arrayAdapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
                    spItems_department.setAdapter(arrayAdapter);

                }
            }
        });
    }

    /**
     * Sends the registration and handles the reply. onClick passes the email as aid, the password
     * as kid, the first name as name and the last name as tybe.
     */
    public void FeedRegisterData(String uid, String token, String aid, String kid, String name, String tybe, String phone) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getRegister(uid, aid, kid, name, tybe, phone)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new rx.Observer<retrofit2.Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                String msg = e.toString();
                hideProgressDialog();
                // Same connectivity-based choice of message as in FeedData.
                if (MyApplication.isInternetAvailable(getApplication())) {
                    showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                } else {
                    showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(retrofit2.Response<Object> objectResponse) {
                hideProgressDialog();
                if (objectResponse.code() == 200) {
                    JsonObject json = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    // On success a dialog whose OK button closes the screen is shown, plus a
                    // toast. Any other status is parsed as ErrorRequest, and its msg is shown as
                    // the server sent it.
                    if (json.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        diageRegister("Registration almost complete.Please check your email to activate this account. Also check your junk mail or spam folder if you do not receive it.");
                        Toast.makeText(activity, R.string.check_success, Toast.LENGTH_SHORT).show();
                    } else {
                        ErrorRequest error = gson.fromJson(json, ErrorRequest.class);
                        showDialog(error.getMsg(),getString(R.string.app_ok));
                    }

                } else {
                    // A non-200 HTTP code is reported like a network failure, not through
                    // ErrorRequest.
                    if (MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }

                }
            }
        });
    }

    /**
     * Only marks invalid fields with an inline error; it returns nothing and does not stop the
     * request, which onClick decides with its own checks. It reads the EditText fields assigned in
     * onClick, so it must run after them.
     */
    public void checkDataEntered() {
        if (isEmail(edtEmail) == false) {
            edtEmail.setError(getString(R.string.error_invalid_email));
        }

        if (isPassword(edtPassword) == false) {
            edtPassword.setError(getString(R.string.alert_hasSpecial));
        }

        if (isConfirmPassword(edtconfirm_password) == false) {
            edtconfirm_password.setError(getString(R.string.error_notmatch_password));
        }

        // isEmpty returns true when the field has text, so false here means the first name is
        // blank.
        if (isEmpty(str_firstname) == false) {
            str_firstname.setError(getString(R.string.error_input_firstname));
        }

        if (isEmpty(str_lastname) == false) {
            str_lastname.setError(getString(R.string.error_input_lastname));
        }

    }

    /**
     * True only when the given field is non-empty and the password and confirmation texts match
     * exactly, case included. The comparison reads the two fields rather than the argument.
     */
    public boolean isConfirmPassword(EditText editText) {
        return !TextUtils.isEmpty(editText.getText().toString()) && edtPassword.getText().toString().equals(edtconfirm_password.getText().toString());
    }

    /**
     * Validation dialog with a fixed title and a plain OK button; closing it leaves the form open
     * for correction.
     */
    public void diage(String msg_valid) {
        MaterialDialog mMaterialDialog = new MaterialDialog.Builder(this)
                .title("Please fill in the information")
                .typeface(MyApplication.font(this), MyApplication.font(this))
                .theme(Theme.LIGHT)
                .content(msg_valid)
                .positiveText(R.string.app_ok)
                .build();
        mMaterialDialog.show();

    }

    /**
     * Pressing OK calls finish(), so the user leaves this screen by acknowledging the message.
     */
    public void diageRegister(String msg) {
        MaterialDialog mMaterialDialog = new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .typeface(MyApplication.font(this), MyApplication.font(this))
                .theme(Theme.LIGHT)
                .content(msg)
                .positiveText(R.string.app_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();

                    }
                })
                .build();
        mMaterialDialog.show();
    }

    public boolean isEmail(EditText editText) {
        CharSequence email = editText.getText().toString();
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Returns true when the field holds at least one character; whitespace counts, so "  " passes
     * here.
     */
    public boolean isEmpty(EditText editText) {
        CharSequence str = editText.getText().toString();
        return !TextUtils.isEmpty(str);
    }

    /**
     * True only for non-empty input exactly 10 characters long while the oneDigit flag is set.
     */
    public boolean isIdStudent(EditText editText) {
        CharSequence input = editText.getText().toString();
        return !TextUtils.isEmpty(input) && editText.length() == 10 && oneDigit;
    }

    /**
     * Accepts lengths from 6 to 13 inclusive with no excluded character. For example, "abc123"
     * passes, "abc 123" fails on the space, and a 14-character password fails on length. It relies
     * on noSpecialChar1 having been computed in onClick first.
     */
    public boolean isPassword(EditText editText) {
        CharSequence input = editText.getText().toString();
        String length = String.valueOf(editText.length());
        return (!TextUtils.isEmpty(input) && editText.length() >= 6 && editText.length() <= 13 && !noSpecialChar1);
    }

    /**
     * Same test as isEmail, applied to raw text instead of a field.
     */
    public boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegister:

                // The form fields are looked up on each click. These fields are assigned only
                // here, so checkDataEntered and the checks below depend on this step.
                edtEmail = (EditText) findViewById(R.id.edtEmail);
                edtPassword = (EditText) findViewById(R.id.edtPass);
                edtconfirm_password = (EditText) findViewById(R.id.edtConfirmPass);
                str_firstname = (EditText) findViewById(R.id.edtFirst);
                str_lastname = (EditText) findViewById(R.id.edtLast);
                EditText edtPhone = (EditText) findViewById(R.id.edtPhone);
                phone_number = edtPhone.getText().toString();

                // Flags are cleared first so a previous attempt's result cannot carry over to an
                // edited password.
                hasUppercase = false;
                hasLowercase = false;
                hasNumber = false;
                noSpecialChar1 = false;

                //Check for uppercase
                for (int i = 0; i < edtPassword.getText().toString().length(); i++) {
                    char ch = edtPassword.getText().toString().charAt(i);

                    // 65 to 90 is ASCII 'A' to 'Z'; the loop stops at the first match, as do the
                    // loops below.
                    if (ch > 64 && ch < 91) {
                        hasUppercase = true;
                        break;
                    }
                }

                //Check for lowercase
                for (int i = 0; i < edtPassword.getText().toString().length(); i++) {
                    char ch = edtPassword.getText().toString().charAt(i);

                    // 97 to 122 is 'a' to 'z'.
                    if (ch > 96 && ch < 123) {
                        hasLowercase = true;
                        break;
                    }
                }

                //Check for number
                for (int i = 0; i < edtPassword.getText().toString().length(); i++) {
                    char ch = edtPassword.getText().toString().charAt(i);

                    // 48 to 57 is '0' to '9'.
                    if (ch > 47 && ch < 58) {
                        hasNumber = true;
                        break;
                    }
                }

                //Check for special character
                for (int i = 0; i < edtPassword.getText().toString().length(); i++) {
                    char ch = edtPassword.getText().toString().charAt(i);

                    // Quotes, percent, ampersand, comma, slash, colon, semicolon, angle and square
                    // brackets, backslash, caret, backtick, braces, pipe, tilde and space are
                    // excluded; symbols such as @, #, ! or - are allowed.
                    if (ch == '"' ||
                            ch == '%' ||
                            ch == '&' ||
                            ch == '\'' ||
                            ch == ',' ||
                            ch == '/' ||
                            ch == ':' ||
                            ch == ';' ||
                            ch == '<' ||
                            ch == '>' ||
                            ch == '[' ||
                            ch == '\\' ||
                            ch == ']' ||
                            ch == '^' ||
                            ch == '`' ||
                            ch == '{' ||
                            ch == '|' ||
                            ch == '}' ||
                            ch == '~' ||
                            ch == ' ') {
                        noSpecialChar1 = true;
                        break;
                    }
                }
                // Field errors are set before the decision below, so the user sees which inputs
                // are wrong whichever branch runs.
                checkDataEntered();

                // Uses trimmed text, which is stricter than isEmpty: a first name of only spaces
                // passes checkDataEntered but lands here. Email format is not part of this test,
                // so a non-empty email in the wrong format gets only its inline error.
                if (edtEmail.getText().toString().trim().equals("") || edtPassword.getText().toString().trim().equals("") || str_firstname.getText().toString().trim().equals("") || str_lastname.getText().toString().trim().equals("")
                         || !edtPassword.getText().toString().equals(edtconfirm_password.getText().toString())) {
                    diage(getString(R.string.error_register));
                }
                else if (edtPassword.length() >= 6 && edtPassword.length() <= 13 && !noSpecialChar1) {
                    FeedRegisterData("android", MyApplication.findDeviceID(activity), edtEmail.getText().toString(), edtPassword.getText().toString(), str_firstname.getText().toString(), str_lastname.getText().toString(), phone_number);
                } else {
                    // The password is too short, too long or contains an excluded character.
                    diage(getString(R.string.alert_hasSpecial));
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Register goes through this class's onClick; cancel just closes the screen.
        findViewById(R.id.btnRegister).setOnClickListener(this);
        findViewById(R.id.btncancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        spItems_gender = (Spinner) findViewById(R.id.spItems_gender);
        spItems_gender.setOnItemSelectedListener(this);
        // Index 0 is a prompt. onItemSelected maps only the two exact labels below to "m" and "f",
        // so these strings must stay in step with it.
        listData.add("Choose Gender");
        listData.add("ชาย (Male)");
        listData.add("หญิง (Female)");

        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.row_spinner, listData);//selected item will look like a spinner set from XML
        arrayAdapter.setDropDownViewResource(R.layout.row_spinners_dropdown);
        spItems_gender.setAdapter(arrayAdapter);

        spItems_department = (Spinner) findViewById(R.id.spItems_department);
        spItems_department.setOnItemSelectedListener(this);
        // The placeholder is added before FeedData so it stays at index 0 ahead of the fetched
        // names; the spinner gets its adapter only when FeedData's callbacks run.
        listData_department.add("Choose department");
        FeedData("android", MyApplication.findDeviceID(activity), "");


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;//ตรวจสอบว่าเป็น Spinner ไหน

        System.out.println("spinner.getId() = " + spinner.getId());

        // name_gender becomes "m" or "f" by exact label match; any other label, such as the
        // prompt, leaves it unchanged.
        if (spinner.getId() == R.id.spItems_gender) {
            item_gender = parent.getItemAtPosition(position).toString();

            if (item_gender.equals("ชาย (Male)")) {
                System.out.println("m");
                name_gender = "m";
            } else if (item_gender.equals("หญิง (Female)")) {
                System.out.println("f");
                name_gender = "f";
            }

        } else if (spinner.getId() == R.id.spItems_department) {
            // The department is identified by its displayed name, not by its position.
            String type = spinner.getSelectedItem().toString();

            // The placeholder check comes first, so when the list holds only the placeholder, as
            // after a failed load, department is never read.
            if (type.equals("Choose department")) {
                category = "";
            }
            else {

                // The loop does not break, so when two departments share a name the aid of the
                // last one wins. For example, results (10, Math) and (12, Math) give category
                // "12".
                for (int i = 0; i < department.getResult().size(); i++) {
                    String aid = department.getResult().get(i).getAid();
                    if (type.equals(department.getResult().get(i).getName())) {
                        category = aid;
                    } else if (type.equals("Choose department")) {
                        category = "";
                    }
                }
            }

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows one dialog at a time: if mDialog is already showing, the call is ignored; otherwise a
     * new dialog replaces the reference.
     */
    public void showDiage(Activity activity, String text, String OK) {
        if (mDialog != null && mDialog.isShowing())
            return;
        mDialog = new MaterialDialog.Builder(activity)
                .title(R.string.app_name)
                .typeface(MyApplication.font(this), MyApplication.font(this))
                .theme(Theme.LIGHT)
                .positiveText(OK)
                .content(text)
                .build();

        mDialog.show();

    }


}
