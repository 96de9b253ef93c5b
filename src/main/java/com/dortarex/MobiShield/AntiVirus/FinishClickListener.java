/*
 * Closes the ActivityMonitorPrompt screen when the view it is attached to is clicked.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.view.View;

final class FinishClickListener
implements View.OnClickListener
{
final ActivityMonitorPrompt prompt;

FinishClickListener(ActivityMonitorPrompt prompt)
{
this.prompt = prompt;
}

public final void onClick(View view)
{
this.prompt.finish();
}
}
