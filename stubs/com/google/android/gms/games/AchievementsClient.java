// Stand-in for Google Play services (stubs/).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {

    public final Set<String> unlocked = new HashSet<>();
    public final Map<String, Integer> steps = new HashMap<>();

    public Task<Void> unlockImmediate(String id) {
        // Any id is accepted here; Play services fails for undefined ids.
        unlocked.add(id);
        return Task.forResult(null);
    }

    // Answers whether the achievement is unlocked: this stand-in knows no step totals that would unlock one.
    public Task<Boolean> incrementImmediate(String id, int numSteps) {
        steps.merge(id, numSteps, Integer::sum);
        return Task.forResult(unlocked.contains(id));
    }

    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }
}
