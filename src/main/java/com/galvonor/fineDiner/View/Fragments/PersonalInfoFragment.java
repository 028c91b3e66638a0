/*
 * Shows the signed-in user's profile and lets them edit the name, birth date and avatar. When the
 * view is built, it logs a screen view, binds the fields, hides the activity title, requests the
 * profile and asks for storage read permission. Each request first registers this fragment as the
 * shared HTTP helper's callback, and replies are handled in onNext by tag. A gallery pick comes
 * back through onActivityResult, which stores the resolved path in filePath and sets imagechange.
 * Save sends a multipart upload when imagechange is true and a plain form post otherwise. A
 * successful update caches the user, refreshes the drawer header in MainActivity and replaces this
 * screen with SettingsFragment.
 */
package com.galvonor.finediner.View.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Profile.ProfileResult;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.Model.Utilities.camera.Camera;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

public class PersonalInfoFragment extends Fragment implements CallBack {
    View view;
    EditText userName, userEmail, userPhone, userBirthdate;
    ImageView userImage;
    Button saveInfo;
    HashMap<String, Object> profileMap;

    /**
     * Built from filePath at upload time and again after each gallery pick.
     */
    File file;
    /**
     * A single space means no image has been chosen yet, and the image click handler tests for
     * exactly this value.
     */
    String filePath = " ";
    /**
     * Decides at save time whether the avatar file is sent along with the text fields.
     */
    boolean imagechange = false;
    /**
     * Holds the birth date picked in the dialog and starts at the current date. The profile reply
     * only sets the text field, not this calendar, so the first dialog opens on today's date.
     */
    final Calendar calendar = Calendar.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        FirebaseAnalytics firebaseAnalytics1 = FirebaseAnalytics.getInstance(getContext());
        Bundle params1 = new Bundle();
        params1.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        params1.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        firebaseAnalytics1.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params1);
        view = inflater.inflate(R.layout.fragment_personal_info, container, false);
        initials(view);
        return view;
    }


    private void initials(View view) {
        userName = view.findViewById(R.id.username);
        userEmail = view.findViewById(R.id.user_email);
        userPhone = view.findViewById(R.id.user_phone);
        userBirthdate = view.findViewById(R.id.user_birthdate);
        userImage = view.findViewById(R.id.user_image);
        saveInfo = view.findViewById(R.id.save_btn);

        // The cast assumes the host activity is MainActivity and throws ClassCastException under
        // any other host.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.hideTitle();
        getUserInfo();
        getPermission();


        // Writes the picked date into the shared calendar and then reformats the text field from
        // it, so the dialog reopens on that date next time.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                // DatePicker months are zero-based like Calendar.MONTH, so the value needs no
                // offset; picking March gives 2 in both.
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        saveInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches read the current text of the name and birth date fields, not
                // values cached at load time.
                if (imagechange) {
                    editUserInfo(userName.getText().toString(), userBirthdate.getText().toString());
                } else {
                    editUserInfowithoutpic(userName.getText().toString(), userBirthdate.getText().toString());
                }
            }
        });


        userBirthdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is seeded from the calendar's year, month and day fields and themed
                // with DialogTheme.
                new DatePickerDialog(getContext(), R.style.DialogTheme, date, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A path kept from an earlier pick whose file exists keeps upload mode on, even if
                // this next pick is cancelled.
                if (filePath.equalsIgnoreCase(" ") || !new File(filePath).exists()) {
                    imagechange = false;
                } else {
                    imagechange = true;
                }
                // The picked image comes back through onActivityResult, which sets imagechange
                // again from the new path.
                Camera.showGalleryFromFragment(getActivity(), PersonalInfoFragment.this);
            }
        });
    }

    private void getPermission() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // The request goes through the host activity with request code 233, so the permission
        // result is delivered to the activity rather than to this fragment.
        EasyPermissions.requestPermissions(getActivity(), "Please accept permission", 233, permissions);
    }

    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits ASCII whatever the device locale is; 5 March 2000 becomes
        // "2000-03-05".
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        userBirthdate.setText(sdf.format(calendar.getTime()));


    }

    // API
    private void getUserInfo() {
        // The profile GET takes no query parameters, so an empty map is sent.
        profileMap = new HashMap<>();
        // Registering right before the request points the shared helper at this fragment, so the
        // reply reaches this onNext with Profile_TAG.
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().get(getContext(), AppConstants.Profile_URL, AppConstants.Profile_TAG, ProfileResult.class, profileMap);


    }


    private void editUserInfo(String userName, String userBirthdate) {

        // Only reached when imagechange is true, which the pick handlers set only for a path that
        // existed when they checked it.
        file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);
        // The path is sent as the filename of the "avatar" form field.
        MultipartBody.Part avatarPart = MultipartBody.Part.createFormData("avatar", file.getPath(), requestFile);

        // The avatar is the only file part in the request.
        MultipartBody.Part[] parts = new MultipartBody.Part[]{avatarPart};
        HashMap<String, RequestBody> params = new HashMap<>();
        // The text values travel as text/plain parts under the same keys, name and birth_date,
        // that the plain post uses.
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), userName);
        RequestBody birthDate = RequestBody.create(MediaType.parse("text/plain"), userBirthdate);

        params.put("name", name);
        params.put("birth_date", birthDate);

        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().PostFile(getContext(), AppConstants.Update_URL, AppConstants.Update_TAG, ProfileResult.class, params, parts);

    }


    private void editUserInfowithoutpic(String userName, String userBirthdate) {
        // Same fields as the upload, sent as ordinary form values without an avatar.
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", userName);
        params.put("birth_date", userBirthdate);
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().Post(getContext(), AppConstants.Update_URL, AppConstants.Update_TAG, ProfileResult.class, params);
    }


    private void setFragment(Fragment fragment) {


        // The target fragment receives an empty argument bundle and replaces the content of
        // main_Frame. It goes on the back stack, so Back returns here. The tag is
        // "OptionsFragment" whatever the fragment type.
        fragment.setArguments(new Bundle());
        ((MainActivity) getContext()).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_Frame, fragment, "OptionsFragment").addToBackStack(null)
                .commit();
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(int tag, boolean isSuccess, Object obj) {
        // The failure branch also casts obj to ProfileResult to read the server's message.
        if (isSuccess) {
            switch (tag) {
                //getuserinfo
                case AppConstants.Profile_TAG:
                    ProfileResult profileResult = (ProfileResult) obj;
                    userName.setText(profileResult.getData().getName());
                    // Updates the static drawer header views held by MainActivity, so the
                    // navigation header matches the profile.
                    MainActivity.navUsername.setText(profileResult.getData().getName());
                    userEmail.setText(profileResult.getData().getEmail());
                    userPhone.setText(profileResult.getData().getPhone_number());
                    userBirthdate.setText(profileResult.getData().getBirth_date());
                    // Image loading errors are caught and printed, so the stored user below is
                    // still saved.
                    try {
                        Glide.with(PersonalInfoFragment.this)
                                .load(profileResult.getData().getAvatar()).placeholder(R.color.grey)
                                .into(userImage);

                        Glide.with(PersonalInfoFragment.this)
                                .load(profileResult.getData().getAvatar()).placeholder(R.color.grey)
                                .into(MainActivity.navUserImg);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // Caches the profile data; ProcessingOrderFragment reads the name and phone
                    // back through PreferencesUtils.getUser.
                    PreferencesUtils.setUser(profileResult.getData(), getContext());
                    break;
                case AppConstants.Update_TAG:
                    ProfileResult updatedProfile = (ProfileResult) obj;
                    // After an update only the drawer header is refreshed, because this screen is
                    // about to be replaced.
                    MainActivity.navUsername.setText(updatedProfile.getData().getName());
                    try {
                        Glide.with(PersonalInfoFragment.this)
                                .load(updatedProfile.getData().getAvatar()).placeholder(R.color.grey)
                                .into(MainActivity.navUserImg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PreferencesUtils.setUser(updatedProfile.getData(), getContext());
                    // A successful save leaves this screen for SettingsFragment, and the
                    // transaction adds it to the back stack.
                    setFragment(new SettingsFragment());
                    break;
            }
        } else {
            // A refused save keeps the form and shows the reply's message.
            Toast.makeText(getContext(), ((ProfileResult) obj).getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("OnActivityResult", requestCode + ",Result " + resultCode);
        // A cancelled or failed pick returns here, leaving imagechange as the image click handler
        // set it.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == 100) {
            Uri.parse(data.getData().buildUpon().toString());

        }

        try
        {
            // If the path cannot be resolved, the exception is printed and filePath keeps its
            // previous value.
            filePath = Camera.getPath(getActivity(), data.getData());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        file = new File(filePath);

        // imagechange follows whether the resolved path exists on disk.
        if (file.exists()) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The whole file is decoded into a bitmap, and Glide then shows that bitmap in the
            // avatar view.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            try {
                Glide.with(getContext()).
                        load(bitmap).
                        into(userImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            imagechange = true;
        } else {
            imagechange = false;
        }

        // The superclass handler runs only for RESULT_OK, after the local handling, because
        // cancelled results return earlier.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
