/*
 * Shows one ranked statistics list for a call-type mode and a stats mode, drawn as a note with a
 * top image above a ListView. update asks DbHelper for the total and a stats cursor for a date
 * range, swaps the cursor into a new StatsAdapter and returns the title text for the indicator.
 * The adapter turns each cursor row into a CallStatsItemView and computes that row's share of the
 * total. The view owns its current cursor: it closes the previous one on each update and the last
 * one when detached from the window.
 */
package torrirex.android.statstracker.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import torrirex.android.statstracker.Modes;
import torrirex.android.statstracker.R;
import torrirex.android.statstracker.db.DbHelper;
import torrirex.android.utils.Utils;
import torrirex.android.utils.db.CursorWrapper;

import java.lang.reflect.Method;
import java.util.Date;

public class StatsListView extends LinearLayout {

	private static final String LOG_TAG = StatsListView.class.getSimpleName();

	private DbHelper dbHelper = DbHelper.getInstance();

	private ListView listView;
	private Cursor currentCursor;
	private Context ctx;
	private int callTypeMode;
	private int statsTypeMode;
	private boolean noOverscrollReported;

	public StatsListView(Context ctx, int callTypeMode, int statsTypeMode) {
		super(ctx);

		this.ctx = ctx;
		this.callTypeMode = callTypeMode;
		this.statsTypeMode = statsTypeMode;

		setOrientation(LinearLayout.VERTICAL);
		Resources res = ctx.getResources();

		ImageView noteTopImageView = new ImageView(ctx);
		noteTopImageView.setBackgroundResource(R.drawable.note_top);
		this.addView(noteTopImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		listView = new ListView(ctx);
		int padSide = Math.round(res.getDimension(R.dimen.listSidePadding));
		int padBottom = Math.round(res.getDimension(R.dimen.listBottomPadding));
		listView.setPadding(padSide, 0, padSide, padBottom);
		listView.setBackgroundResource(R.drawable.note_bottom);
		// A transparent cache colour hint lets the list's background drawable show while
		// scrolling, instead of a solid fill.
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(res.getDrawable(R.drawable.ic_divider));
		listView.setSelector(android.R.color.transparent);
		listView.setVerticalScrollBarEnabled(false);

		disableOverscrollEffects(listView);

		this.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public String update(Date[] dateRange) {
		// The total is fetched before the rows so the adapter can turn each row's value into a
		// fraction of it.
		long total = dbHelper.getTotal(callTypeMode, statsTypeMode, dateRange);
		// Closing the old cursor before replacing it keeps at most one open cursor per list.
		if (currentCursor != null) {
			currentCursor.close();
		}
		currentCursor = dbHelper.getStats(callTypeMode, statsTypeMode, dateRange);
		listView.setAdapter(new StatsAdapter(ctx, currentCursor, total));
		String totalStr = ctx.getString(R.string.total);
		// MODE_AMOUNT shows the total as a count. Any other mode treats it as seconds and formats it
		// as a duration.
		return statsTypeMode == Modes.MODE_AMOUNT ? ctx.getString(R.string.flingTitleAmount,
				ctx.getString(R.string.amount), totalStr, total) : ctx.getString(R.string.flingTitleDuration,
				ctx.getString(R.string.duration), totalStr, Utils.timeSecsToString(ctx, total));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The list is discarded with its window, so its last cursor is released here.
		if (currentCursor != null) {
			currentCursor.close();
		}
	}

	class StatsAdapter extends CursorAdapter {

		Context ctx;
		double total;

		public StatsAdapter(Context ctx, Cursor cursor, double total) {
			super(ctx, cursor);
			this.ctx = ctx;
			this.total = total;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return new CallStatsItemView(context);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			CursorWrapper cw = new CursorWrapper(cursor);
			String name = cw.getString("name");
			String number = cw.getString("number");
			long stats = cw.getLong("stats");

			// A total of zero or less gives every row 0 instead of dividing by it. For example,
			// stats 30 with total 120 gives 0.25, shown as "25.0%" and passed to the bar as 0.25.
			double pct = total > 0 ? stats / total : 0.0;

			// A row with no contact name and a hidden number is labelled with the hidden-number
			// text and has its number dropped.
			if (name == null && Utils.isHiddenNumber(number)) {
				name = ctx.getString(R.string.hiddenNumber);
				number = null;
			}

			// With a name, the name is shown above the number. Without one, the number takes the
			// name line and the empty number line is hidden by CallStatsItemView.
			String contactName = name != null ? name : number;
			String contactNumber = name != null ? number : "";
			String statsStr;

			// Any mode other than duration shows the count followed by the matching plural form of
			// the calls resource; duration mode formats the value as seconds.
			if (statsTypeMode != Modes.MODE_DURATION) {
				statsStr = stats + " " + getResources().getQuantityString(R.plurals.calls, (int) stats);
			} else {
				statsStr = Utils.timeSecsToString(ctx, stats);
			}

			CallStatsItemView statsItemView = (CallStatsItemView) view;
			statsItemView.setContactName(contactName);
			statsItemView.setContactNumber(contactNumber);
			statsItemView.setStatsPct(String.format("%.1f%%", 100 * pct));
			statsItemView.setStatsAbsText(statsStr);
			statsItemView.setPctge((float) pct);
			// The rank is the cursor's zero-based position plus one, so the first row shows 1.
			statsItemView.setRank(cursor.getPosition() + 1);
		}

	}

	// The overscroll header/footer setters are looked up reflectively; they may be missing on the platform.
	private void disableOverscrollEffects(ListView listView) {
		try {
			Method method = ListView.class.getDeclaredMethod("setOverscrollFooter", Drawable.class);
			Drawable trans = ctx.getResources().getDrawable(R.drawable.transparent);
			method.invoke(listView, trans);
			method = ListView.class.getDeclaredMethod("setOverscrollHeader", Drawable.class);
			method.invoke(listView, trans);
		} catch (NoSuchMethodException e) {
			// A missing method is logged at debug level at most once per view. Any other failure
			// during lookup or invocation is logged as a warning instead.
			if (!noOverscrollReported) {
				Log.d(LOG_TAG, "Overscroll not supported");
				noOverscrollReported = true;
			}
		} catch (Exception e) {
			Log.w(LOG_TAG, "Could not disable overscroll", e);
		}
	}

}
