package upload;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Map;

/**
 * Stand-in for the UpYun form-upload SDK (not served by a registry): the policy and the signature
 * of a form upload.
 */
public final class UploadUtils {

    private UploadUtils() {
    }

    /** The Base64 of the JSON policy {bucket, save-key, expiration, and any extra fields}. */
    public static String makePolicy(String saveKey, long expiration, String bucket, Map<String, Object> extra)
            throws UploadException {
        try {
            JSONObject policy = new JSONObject();
            policy.put("bucket", bucket);
            policy.put("save-key", saveKey);
            policy.put("expiration", expiration);
            if (extra != null) {
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    policy.put(entry.getKey(), entry.getValue());
                }
            }
            return Base64.encodeToString(policy.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            throw new UploadException("bad policy", e);
        }
    }

    /** The lower-case hex MD5 of text (the caller appends the form key to the policy). */
    public static String makeSignature(String text) throws UploadException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new UploadException("no signature", e);
        }
    }
}
