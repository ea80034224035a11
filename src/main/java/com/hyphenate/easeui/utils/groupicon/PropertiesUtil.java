package com.hyphenate.easeui.utils.groupicon;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads one value from a java.util.Properties file kept as a raw resource (e.g. R.raw.data).
 */
public class PropertiesUtil {

    /**
     * @return the value stored under key, or null when the key is absent or the resource cannot
     * be read
     */
    public static String readData(Context context, String key, int rawResId) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawResId);
            properties.load(new InputStreamReader(in, "UTF-8"));
            return properties.getProperty(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
