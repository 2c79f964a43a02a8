/*
 * Reads the whole raw resource into memory, decodes it as UTF-8 and parses it as a JSON array.
 * Each object carries an id, a name and an optional children array, and parse recurses into the
 * children to build the Region tree. Any failure while reading or parsing yields an empty list,
 * which the dialog treats as nothing to show. onPostExecute passes the result to the callback on
 * the main thread.
 */
package com.baijiayun.basic.widget.dialog;

import android.content.Context;
import android.os.AsyncTask;

import com.baijiayun.basic.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the regions (provinces, their cities, their counties, each with its division code) from
 * res/raw/basic_regions.json off the main thread and hands them to the callback.
 */
public class AddressPickTask extends AsyncTask<Void, Void, List<AddressPickTask.Region>> {

    private final Context mContext;
    private final Callback mCallback;

    public AddressPickTask(Context context, Callback callback) {
        // Holding the application context keeps the running task from referencing an activity.
        mContext = context.getApplicationContext();
        mCallback = callback;
    }

    @Override
    protected List<Region> doInBackground(Void... voids) {
        try (InputStream in = mContext.getResources().openRawResource(R.raw.basic_regions)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream; each pass copies only the n bytes actually
            // read.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return parse(new JSONArray(out.toString("UTF-8")));
        } catch (Exception e) {
            // Catches every exception, including a missing id or name key reported by getString,
            // so a bad file gives an empty list rather than a crash.
            return new ArrayList<>();
        }
    }

    private static List<Region> parse(JSONArray array) throws Exception {
        List<Region> regions = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Region region = new Region(object.getString("id"), object.getString("name"));
            // optJSONArray returns null when the key is missing, so such a region keeps an empty
            // children list.
            JSONArray children = object.optJSONArray("children");
            if (children != null) {
                region.children.addAll(parse(children));
            }
            regions.add(region);
        }
        return regions;
    }

    @Override
    protected void onPostExecute(List<Region> regions) {
        mCallback.onRegionsLoaded(regions);
    }

    public interface Callback {
        void onRegionsLoaded(List<Region> provinces);
    }

    public static class Region {
        public final String id;
        public final String name;
        public final List<Region> children = new ArrayList<>();

        Region(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
