/*
 * Supplies the signature to the profile-field screen it extends: shows the user's current one and,
 * on apply, updates it locally and in the request.
 */
package com.veldania.priritor.activity;

import profile.UpdateProfileRequest;

/**
 * Edits the user's signature.
 */
public class SignatureActivity extends ProfileFieldActivity {

    @Override
    protected String currentValue() {
        return user.signature();
    }

    @Override
    protected void apply(String value, UpdateProfileRequest request) {
        user.signature_$eq(value);
        request.setParams(user.token(), null, null, value, null);
    }
}
