package com.veldania.priritor.activity;

import profile.UpdateProfileRequest;

/**
 * Edits the user's sex, 0 a man and 1 a woman (the user comes as the extra "EditSexActivity.USER").
 */
public class EditSexActivity extends ProfileFieldActivity {

    @Override
    protected String currentValue() {
        // The current sex is shown as its digit, "0" or "1".
        return String.valueOf(((com.veldania.priritor.module.User) getIntent().getSerializableExtra("EditSexActivity.USER")).getSex());
    }

    @Override
    protected void apply(String value, UpdateProfileRequest request) {
        // Any text other than "1" is stored as 0, a man.
        user.sex_$eq("1".equals(value) ? 1 : 0);
        request.setParams(user.token(), null, null, null, String.valueOf(user.getSex()));
    }
}
