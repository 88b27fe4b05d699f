/*
 * Nickname editor built on ProfileFieldActivity. The box starts with the name of the User from the
 * intent extra. Saving writes the trimmed text onto the stored user and passes it as setParams'
 * third argument.
 */
package com.veldania.priritor.activity;

import profile.UpdateProfileRequest;

/**
 * Edits the user's nickname (the user comes as the extra "EditNickNameActivity.USER").
 */
public class EditNickNameActivity extends ProfileFieldActivity {

    @Override
    protected String currentValue() {
        return ((com.veldania.priritor.module.User) getIntent().getSerializableExtra("EditNickNameActivity.USER")).name();
    }

    @Override
    protected void apply(String value, UpdateProfileRequest request) {
        user.name_$eq(value);
        request.setParams(user.token(), null, value, null, null);
    }
}
