/*
 * Toggles the details section of the danger-app screen. When detailsExpanded is 0 it shows the
 * action layout and switches the hint to the hide text; when it is 1 it hides the layout again.
 * The field is flipped to match each time.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.view.View;

import com.dortarex.MobiShield.R;

final class DetailsToggleListener implements View.OnClickListener {
	final ActivityDangerAppDetails details;

	DetailsToggleListener(final ActivityDangerAppDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(final View v) {
		if (this.details.detailsExpanded == 0) {
			this.details.detailsView.setText(R.string.DANGER_APP_CLICK_TO_HIDE);
			this.details.actionLayout.setVisibility(View.VISIBLE);
			this.details.detailsExpanded = 1;
		} else {
			this.details.detailsView
					.setText(R.string.DANGER_APP_CLICK_TO_VIEW_DETAILS);
			this.details.actionLayout.setVisibility(View.GONE);
			this.details.detailsExpanded = 0;
		}
	}

}
