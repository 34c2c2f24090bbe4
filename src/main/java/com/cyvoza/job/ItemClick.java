/*
 * Opens the job detail screen for a tapped row of the company's job list. It passes the AutoId
 * found at the same position in the activity's firmAllJobBean, with Firm set to false.
 */
package com.cyvoza.job;

import CommonTool.CommonClass;

import android.view.View;
import android.widget.AdapterView;

class ItemClick implements AdapterView.OnItemClickListener {
	final FirmDetailsActivity activity;

	ItemClick(FirmDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CommonClass.intent.setClass(activity,
				JobDetailsActivity.class);
		CommonClass.intent.putExtra("AutoId",
				activity.firmAllJobBean.data.get(position).AutoId);
		CommonClass.intent.putExtra("Firm", false);

		activity.startActivity(CommonClass.intent);
	}

}
