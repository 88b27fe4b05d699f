/*
 * Loads HTML templates from the app's assets at templateFolder/<id>/template.html and keeps them
 * in a static map keyed by template id. init must run before getTemplate, since it sets the
 * context, the folder and a new, empty map. Calling init again on any instance drops every cached
 * template.
 */
package app.template;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public abstract class TemplateLoader {
    protected String templateFolder;
    protected Context context;
    protected static String lastLoaded;

    protected String filesDir;

    // 存储所有的html模板
    public static HashMap<String, String> templateCache;

    public final void init(Context context) {
        this.context = context;
        templateFolder = "module_1";
        templateCache = new HashMap<>();
        // Keeps the files directory path from the application context.
        filesDir = this.context.getApplicationContext().getFilesDir().getAbsolutePath();
    }

    /**
     * 加载指定路径的assets文件成字符串
     */
    private String readAsset(String path) {
        StringBuilder builder = new StringBuilder();
        try {
            InputStream is = context.getAssets().open(path);
            InputStreamReader in = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(in);
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks and nothing is put back, so the template comes out
                // as one line.
                builder.append(line);
            }
            // Set only when the whole file was read.
            lastLoaded = builder.toString();
            is.close();
            in.close();
        } catch (IOException e) {
            // On an IOException, whatever was read before it is returned, which can be the empty
            // string.
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 获取模板内容
     */
    protected final String getTemplate(String templateId) {
        String tmpl = templateCache.get(templateId);
        // An empty cached entry counts as missing, so a template that failed to load is read again
        // on the next call.
        if (tmpl == null || tmpl.equals("")) {
            String path = templateFolder + "/" + templateId + "/template.html";
            tmpl = readAsset(path);
            templateCache.put(templateId, tmpl);
        }

        return tmpl;
    }
}
