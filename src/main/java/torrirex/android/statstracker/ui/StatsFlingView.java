/*
 * Combines a FlingAndScrollViewer holding two StatsListView screens, amount first and then
 * duration, with a FlingIndicatorPanel above it. It listens for screen changes from the viewer,
 * moves the indicator to the new position and then forwards the change to an optional outside
 * listener. update refreshes each list for a date range and copies the titles the lists return
 * into the indicator in child order, so titles and screens keep the same positions.
 */
package torrirex.android.statstracker.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import torrirex.android.statstracker.Modes;
import torrirex.android.statstracker.R;
import torrirex.android.utils.ui.FlingAndScrollViewer;
import torrirex.android.utils.ui.OnScreenChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class StatsFlingView extends LinearLayout implements OnScreenChangeListener {

	private static final int DEFAULT_MODE = 0;

	private FlingAndScrollViewer statsFlingViewer;
	private OnScreenChangeListener onScreenChangeListener;
	private FlingIndicatorPanel flingIndicatorPanel;
	private Context ctx;
	private Date lastUpdate;
	private Date[] dateRange;

	private int callTypeMode;

	@Override
	public void onScreenChanged(int which) {
		flingIndicatorPanel.setEnabledPosition(which);
		if (onScreenChangeListener != null) {
			onScreenChangeListener.onScreenChanged(which);
		}
	}

	/**
	 * ctx and callTypeMode are read while the children are created, so they are set first;
	 * buildLayout then adds the finished views.
	 */
	public StatsFlingView(Context ctx, int callTypeMode) {
		super(ctx);
		this.ctx = ctx;
		this.callTypeMode = callTypeMode;
		setOrientation(LinearLayout.VERTICAL);
		initComponents();
		buildLayout();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
		this.onScreenChangeListener = onScreenChangeListener;
	}

	public int getSelectedScreen() {
		return statsFlingViewer.getCurrentPosition();
	}

	public void update(Date date, Date[] dateRange) {
		// Work is skipped unless this is the first update, the date is later than the last one, or
		// the date range differs from the stored one.
		if (lastUpdate == null || date.after(lastUpdate) || !Arrays.deepEquals(this.dateRange, dateRange)) {
			int childCount = statsFlingViewer.getChildCount();
			ArrayList<String> titleList = new ArrayList<String>(childCount);
			for (int i = 0; i < childCount; i++) {
				View child = statsFlingViewer.getChildAt(i);
				// Only StatsListView children contribute a title, so the array holds one title per
				// list.
				if (child instanceof StatsListView) {
					StatsListView statsListView = (StatsListView) child;
					String title = statsListView.update(dateRange);
					titleList.add(title);
				}
			}
			lastUpdate = date;
			this.dateRange = dateRange;
			flingIndicatorPanel.setTitles(titleList.toArray(new String[titleList.size()]));
		}
	}

	private void initComponents() {
		statsFlingViewer = createStatsFlingViewer();
		statsFlingViewer.setOnScreenChangeListener(this);
		flingIndicatorPanel = new FlingIndicatorPanel(ctx, new String[] { ctx.getString(R.string.amount),
				ctx.getString(R.string.duration) }, R.drawable.ic_page, 0f);
		// Position 0 matches DEFAULT_MODE, the viewer's starting screen, so the indicator and the
		// shown list agree before any fling.
		flingIndicatorPanel.setEnabledPosition(0);
	}

	private void buildLayout() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(flingIndicatorPanel, lp);

		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(statsFlingViewer, lp);
	}

	private FlingAndScrollViewer createStatsFlingViewer() {
		FlingAndScrollViewer theViewer = new FlingAndScrollViewer(ctx);

		addStatsListView(theViewer, Modes.MODE_AMOUNT);
		addStatsListView(theViewer, Modes.MODE_DURATION);

		theViewer.setInitialPosition(DEFAULT_MODE);

		return theViewer;
	}

	private void addStatsListView(FlingAndScrollViewer theViewer, int mode) {
		StatsListView statsListView = new StatsListView(ctx, callTypeMode, mode);
		theViewer.addView(statsListView);
	}

}
