/*
 * Builds one row of the call statistics list: a rank column on the left and an inflated stats
 * layout filling the rest of the width. The constructors create the child views and add them.
 * After that, the setters push a contact name, number, percentage text, absolute figure, bar
 * fraction and rank into those children. The rank column's width is fixed once, from the measured
 * width of two digits, so rows line up whatever rank they later show.
 */
package torrirex.android.statstracker.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import torrirex.android.statstracker.R;

public class CallStatsItemView extends LinearLayout {

	protected double pctge = .7;
	protected int pctgeBarResId = R.drawable.progress_bar;
	private TextView nameTextView;
	private TextView numberTextView;
	private TextView statsPctTextView;
	private TextView statsAbsTextView;
	private BarView pctgeBar;
	private View statsView;
	private Context ctx;
	private TextView rankTextView;

	public CallStatsItemView(Context context) {
		this(context, null);
	}

	public void setContactName(String name) {
		nameTextView.setText(name);
	}

	public void setContactNumber(String number) {
		// A null or empty number collapses the number line with GONE so it takes no height, and
		// requestLayout lets the row resize after the change.
		int visibility = number != null && !number.equals("") ? View.VISIBLE : View.GONE;
		numberTextView.setText(number);
		numberTextView.setVisibility(visibility);
		requestLayout();
	}

	public void setStatsPct(String statsPct) {
		statsPctTextView.setText(statsPct);
	}

	public void setStatsAbsText(String statsAbs) {
		statsAbsTextView.setText(statsAbs);
	}

	public void setPctge(float pct) {
		pctge = pct;
		pctgeBar.setPctge(pct);
	}

	public void setRank(int rank) {
		rankTextView.setText(Integer.toString(rank));
	}

	/**
	 * ctx must be assigned before initComponents, which reads it. setUpLayout must come after
	 * initComponents because it adds the views that initComponents creates.
	 */
	public CallStatsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		int padTop = Math.round(context.getResources().getDimension(R.dimen.listItemTopPadding));
		setPadding(0, padTop, 0, 0);
		initComponents();
		setUpLayout();
	}

	private void initComponents() {
		rankTextView = new TextView(ctx);
		rankTextView.setTextAppearance(ctx, R.style.textChartName);
		int padRight = Math.round(ctx.getResources().getDimension(R.dimen.rankTextRightPadding));
		rankTextView.setPadding(0, 0, padRight, 0);
		rankTextView.setGravity(Gravity.RIGHT);
		
		statsView = LayoutInflater.from(ctx).inflate(R.layout.stats_item_no_rank, null);

		nameTextView = (TextView) statsView.findViewById(R.id.textViewName);
		numberTextView = (TextView) statsView.findViewById(R.id.textViewNumber);
		statsPctTextView = (TextView) statsView.findViewById(R.id.textViewStatsPct);
		statsAbsTextView = (TextView) statsView.findViewById(R.id.textViewStatsAbsolute);

		// The drawable named by pctgeBarResId is loaded here and handed to the bar found in the
		// inflated layout.
		Drawable drawable = ctx.getResources().getDrawable(pctgeBarResId);
		pctgeBar = (BarView) statsView.findViewById(R.id.barView);
		pctgeBar.setPctgeDrawable(drawable);
	}

	private void setUpLayout() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(calculateRankTextSize(),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(rankTextView, lp);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		addView(statsView, lp);
	}

	private int calculateRankTextSize() {
		// Measures "99" with the rank view's own text appearance and right padding, so the column
		// fits any one- or two-digit rank; setRank later replaces this placeholder text.
		rankTextView.setText("99");
		int unspecifiedSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		rankTextView.measure(unspecifiedSpec, unspecifiedSpec);
		return rankTextView.getMeasuredWidth();
	}
}
