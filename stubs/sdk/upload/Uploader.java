/*
 * Writes the policy, signature and file parts in that order and reads the reply only on HTTP 200;
 * any other status or failure becomes an UploadException, and an opened connection is disconnected
 * in every case.
 */
package upload;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the UpYun form-upload SDK (not served by a registry): posts a file with its policy
 * and signature as a multipart form and answers the stored file's path ("url" of the JSON reply).
 */
public final class Uploader {

    private static final String BOUNDARY = "----uploadformboundary";

    private Uploader() {
    }

    /** A policy stays valid for 10 minutes (seconds since the epoch). */
    public static long getExpiration() {
        return System.currentTimeMillis() / 1000 + 600;
    }

    public static String upload(String policy, String signature, String url, File file) throws UploadException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            writeField(out, "policy", policy);
            writeField(out, "signature", signature);
            out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            out.flush();
            int code = connection.getResponseCode();
            if (code != 200) {
                throw new UploadException("upload failed: HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream reply = connection.getInputStream();
            for (int n; (n = reply.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            reply.close();
            return new JSONObject(body.toString("UTF-8")).getString("url");
        } catch (UploadException e) {
            throw e;
        } catch (Exception e) {
            throw new UploadException("upload failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void writeField(DataOutputStream out, String name, String value) throws java.io.IOException {
        out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        out.write(value.getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }
}
