/*
 * The callback StepService runs with the updated StepData after each counted step.
 */
package com.walker.app.core.listener;

import com.walker.app.core.model.StepData;

public interface StepListener {
    void onStepDataChanged(StepData stepData);
}
