/*
 * Checks that ActivityOperateLog renders every operate-log row with the string template chosen by
 * its type and flags. The test writes ten ScanRecords straight into SecurityDatabase, opens the
 * log screen, waits for the list to show, and compares each row's text with what it formats itself
 * from the matching template.
 */
package com.dortarex.MobiShield.AntiVirus;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.SecurityDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OperateLogTest extends AvTest {
	@Test
	public void operateLogShowsEachOperationFromItsTemplate() throws Exception {
		// type, flags, virus count, danger count, file name
		Object[][] rows = { { 0, 0, 1, 2, "" }, { 1, 0, 3, 0, "" }, { 3, 0, 0, 0, "" }, { 3, 1, 0, 0, "" },
				{ 4, 1, 0, 0, "" }, { 5, 1, 0, 0, "x.apk" }, { 6, 1, 0, 0, "High" }, { 7, 1, 0, 0, "High" },
				{ 7, 0, 0, 0, "High" }, { 8, 1, 0, 0, "" } };
		// templates[i] is the template expected for rows[i]; rows 2 and 3 share type 3 but differ
		// in flags, so they expect DETAIL4 and DETAIL3.
		int[] templates = { R.string.OPERATE_LOG_DETAIL2, R.string.OPERATE_LOG_DETAIL1, R.string.OPERATE_LOG_DETAIL4,
				R.string.OPERATE_LOG_DETAIL3, R.string.OPERATE_LOG_DETAIL5, R.string.OPERATE_LOG_DETAIL6,
				R.string.OPERATE_LOG_DETAIL8, R.string.OPERATE_LOG_DETAIL9, R.string.OPERATE_LOG_DETAIL11,
				R.string.OPERATE_LOG_DETAIL12 };
		SecurityDatabase db = new SecurityDatabase(app).open();
		for (int i = 0; i < rows.length; i++) {
			Object[] row = rows[i];
			ScanRecord record = new ScanRecord();
			// The final digit of the name is the row's index (9:00 to 9:09), which lets the check
			// below find the input row in whatever order the screen lists them.
			record.setName("2024-05-01 9:0" + i);
			// The setter names don't match the columns: size carries the operation type and hash
			// the file name.
			record.setSize((Integer) row[0]);
			record.setFlags((Integer) row[1]);
			record.setCount((Integer) row[2]);
			record.setDangersCount((Integer) row[3]);
			record.setHash((String) row[4]);
			db.saveOperateLog(record);
		}
		db.close();
		ActivityOperateLog log = Robolectric.buildActivity(ActivityOperateLog.class).setup().get();
		ListView list = await(() -> log.listView.getVisibility() == View.VISIBLE ? log.listView : null);
		assertEquals(rows.length, list.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			ScanRecord record = (ScanRecord) list.getAdapter().getItem(i);
			// Recovers the index from the name's last character, e.g. "2024-05-01 9:03" gives 3.
			int at = record.getName().charAt(record.getName().length() - 1) - '0';
			String expected = String.format(app.getString(templates[at]), record.getName(),
					at < 2 ? rows[at][2] : record.getHash(), rows[at][3]);
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textOperate);
			assertEquals(expected, text.getText().toString());
		}
	}
}
