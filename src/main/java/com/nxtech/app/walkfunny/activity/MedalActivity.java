/*
 * Builds the medal page in one pass. It reads today's count, parses the raw medals JSON into lists
 * of MedalInfo, and adds one MedalFragment per outer array to medal_page in a single transaction.
 */
package com.nxtech.app.walkfunny.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.bbqj.walk.fun.tool.health.R;
import com.walker.app.core.model.MedalInfo;
import com.walker.app.core.prefs.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import c.c.a.a.fragment.MedalFragment;

/**
 * Lists the medals of res/raw/medals (one array per type 0 to 3), a MedalFragment for each type.
 * A medal is earned (status 2) once today's steps reach its target, else not yet (status 0).
 */
public class MedalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal);
        // A missing count reads as 0, so with no steps stored only medals whose target is 0 or
        // less are earned.
        int steps = PreferenceStore.instance.preferences.getInt("tempStep_day", 0);
        try {
            // The \A delimiter makes next() return the whole resource as one string. An empty
            // resource makes next() throw NoSuchElementException rather than JSONException.
            JSONArray types = new JSONArray(new Scanner(getResources().openRawResource(R.raw.medals)).useDelimiter("\\A").next());
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            for (int type = 0; type < types.length(); type++) {
                JSONArray items = types.getJSONArray(type);
                List<MedalInfo> medals = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    MedalInfo medal = new MedalInfo();
                    medal.id = item.getInt("id");
                    medal.label = item.getString("label");
                    medal.content = item.getString("content");
                    medal.target = item.getInt("target");
                    // For example, with 1000 steps a medal with target 1000 gets 2 and one with
                    // target 3000 gets 0. No other status is set here.
                    medal.status = steps >= medal.target ? 2 : 0;
                    medal.position = i;
                    medals.add(medal);
                }
                // Fragments are added in array order, so the fragment manager lists them by type
                // index.
                transaction.add(R.id.medal_page, new MedalFragment(type, medals));
            }
            transaction.commit();
        } catch (JSONException e) {
            // Malformed JSON, or an item missing id, label, content or target, ends onCreate with
            // an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
