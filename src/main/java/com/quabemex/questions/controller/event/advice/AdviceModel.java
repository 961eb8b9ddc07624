/*
 * Keeps in memory which use cases the user has already passed advice for, as a single shared
 * instance that AdviceProvider reads and updates. Saving and resetting the stored state go through
 * SettingsManager; this class itself only holds the map.
 */
package com.quabemex.questions.controller.event.advice;

import com.quabemex.questions.controller.storage.SettingsManager;
import com.quabemex.questions.intergate.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class AdviceModel {
    private static final String TAG = AdviceModel.class.getSimpleName();
    private static final Logger sLogger = Logger.getInstance();

    // SINGLETON ===================================================================================
    private static final AdviceModel sInstance = new AdviceModel();
    public static AdviceModel getInstance() {
        return sInstance;
    }

    // CONTENT =====================================================================================

    private Map<AdviceProvider.UseCase, Boolean> mPassedMap = new HashMap<>();


    // MODEL MANIPULATION ==========================================================================

    public void setAdviceState(AdviceProvider.UseCase useCase, boolean passed) {
        // false is stored explicitly too, so a cancelled case stays in the map and appears under
        // "Advices to show" in print.
        mPassedMap.put(useCase, passed);
    }

    public void onAdvicePassed(AdviceProvider.UseCase useCase) {
        setAdviceState(useCase, true);
    }

    public boolean isAdvicePassed(AdviceProvider.UseCase useCase) {
        // A use case that was never recorded counts as not passed.
        return !mPassedMap.containsKey(useCase) ? false : mPassedMap.get(useCase);
    }

    public void save() {
        // Persists through SettingsManager, which decides what is written.
        SettingsManager.getInstance().saveAdviceModel();
    }

    public void print() {
        StringBuilder toShow = new StringBuilder("Advices to show: ");
        StringBuilder showed = new StringBuilder("Advices passed: ");
        for (Map.Entry<AdviceProvider.UseCase, Boolean> e : mPassedMap.entrySet()) {
            // Entries set to true are listed as passed, and entries set to false as still to show;
            // use cases never recorded appear in neither list.
            if (e.getValue()) {
                showed.append(e.getKey().toString() + ", ");
            } else {
                toShow.append(e.getKey().toString() + ", ");
            }
        }
        sLogger.log(TAG, toShow.toString());
        sLogger.log(TAG, showed.toString());
    }

    /**
     * Known entries are set to false rather than removed, so their keys still appear in print.
     */
    public void reset() {
        SettingsManager.getInstance().resetAdviceModel();
        for (Map.Entry<AdviceProvider.UseCase, Boolean> e : mPassedMap.entrySet()) {
            e.setValue(false);
        }
    }
}
