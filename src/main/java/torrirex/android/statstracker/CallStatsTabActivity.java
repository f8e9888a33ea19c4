package torrirex.android.statstracker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import torrirex.android.statstracker.db.DbHelper;
import torrirex.android.statstracker.ui.StatsFlingView;
import torrirex.android.utils.ui.OnScreenChangeListener;
import torrirex.android.utils.ui.async.ResultListener;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Activity with tabs for incoming, outgoing and total call stats.
 *
 */
public class CallStatsTabActivity extends TabActivity 
implements OnScreenChangeListener, TabHost.OnTabChangeListener, ResultListener<Boolean>, View.OnClickListener {
    
    static final String LOG_TAG = "CallStats";
    /**
     * String values of tab tags for local usage.
     */
    static final String[] TAGS = new String[3];
    /**
     * Tab progress constant.
     */
    static final float TOTAL_PROGRESS = 100f; 
    
    /**
     * Incoming calls stats tab tag.
     */
    static final String TAG_INCOMING = "incoming"; 
    /**
     * Outgoing calls stats tab tag.
     */
    static final String TAG_OUTGOING = "outgoing"; 
    /**
     * Total calls stats tab tag.
     */
    static final String TAG_TOTAL = "total";
    
    /** String for property 'c' (current day, month, year). */
    static final String DESC_CURRENT = "c";
    /** String for property 'l' (last day, month, year). */
    static final String DESC_LAST = "l";
    /** String for property 'd' (day). */
    static final String DESC_DAY = "d";
    /** String for property 'm' (month). */
    static final String DESC_MONTH = "m";
    /** String for property 'y' (year). */
    static final String DESC_YEAR = "y";
    /** String for property 'full' (full range). */
    static final String DESC_FULL_RANGE = "full";
    
    /**
     * Description of the custom range entry in rangeLabelsDescription. It selects the date-picker
     * dialog instead of a computed range.
     */
    static final String DESC_CUSTOM_RANGE = "custom";
    /**
     * String for separating property values in stats range descriptions.
     */
    static final String DESC_SEPARATOR = "-";
    
    /**
     * Custom stats range start date preference key.
     */
    static final String PREF_KEY_CUSTOM_RANGE_START = "customRangeStart";
    /**
     * Custom stats range end date preference key. 
     */
    static final String PREF_KEY_CUSTOM_RANGE_END = "customRangeEnd";
    /**
     * Stats range ID preference key. 
     */
    static final String PREF_KEY_RANGE_ID = "rangeId";
    
    /**
     * Range dialog ID
     */
    static final int DIALOG_RANGE_SELECTION = 1;
    /** 
     * Custom range dialog ID 
     */
    private static final int DIALOG_CUSTOM_RANGE_SELECTION = 2;
    
    /**
     * Initialize static TAGS[] array and define tab order.
     */
    static {
        // The order sets each tab's index, which getCallTypeModeByTabTag returns as the call type
        // mode.
        TAGS[Modes.MODE_INCOMING] = TAG_INCOMING;
        TAGS[Modes.MODE_OUTGOING] = TAG_OUTGOING;
        TAGS[Modes.MODE_TOTAL] = TAG_TOTAL;
    }

    /** Shared preferences for activity. */
    private SharedPreferences prefs;

    /**
     * Last date when stats were updated. 
     */
    private Date lastDbUpdate;
    
    /** Layout inflater. */
    private LayoutInflater layoutInflater;
    /** Tabs handler. */
    private TabHost tabHost;
    /** 
     * Tab content factory. 
     */
    private TabHost.TabContentFactory tabContentFactory = createTabContentFactory();
    /** 
     * DB helper for SQLite DB access. 
     */
    private DbHelper dbHelper = DbHelper.getInstance();
    
    /**
     * Custom range period start date selection widget.
     */
    private DatePicker customDatePickerStart;
    /**
     * Custom range period end date selection widget.
     */
    private DatePicker customDatePickerEnd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // initialize preferences
        prefs = getPreferences(MODE_PRIVATE);
        
        // inflate activity view
        setContentView(R.layout.tab_call_stats);
        
        layoutInflater = LayoutInflater.from(this);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        
        // set tabs content to inflated xml layout
        for(int i = 0; i < TAGS.length; i++) {
            setupTab(TAGS[i]);
        }
        // The listener is set after the tabs are added, so adding them does not call it. It is set
        // before the switch to the total tab, so that switch does.
        tabHost.setOnTabChangedListener(this);
        // The activity opens on the total stats tab.
        tabHost.setCurrentTab(Modes.MODE_TOTAL);

        AdView adView = (AdView) findViewById(R.id.adView);
        // test mode for emulator
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);

    }
        
    @Override
    protected void onResume() {
        super.onResume();
        // The activity is passed as the ResultListener. Its onResult sets lastDbUpdate, which
        // every range computation reads.
        dbHelper.updateCallsLog(null, this, getContentResolver());
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // An unknown id returns null.
        Dialog dialog = null;
        switch(id) {
        case DIALOG_RANGE_SELECTION:
            dialog = createRangeSelectionDialog();
            break;
        case DIALOG_CUSTOM_RANGE_SELECTION:
            dialog = createCustomRangeSelectionDialog();
            break;
        }
        return dialog;
    }
    
    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch(id) {
        case DIALOG_CUSTOM_RANGE_SELECTION:
            Calendar cal = Calendar.getInstance();
            long time;
            // Default used when no custom date is stored yet: the last DB update, or now before
            // any update.
            if (lastDbUpdate != null) {
                time = lastDbUpdate.getTime();
            } else {
                time = System.currentTimeMillis();
            }
            // The managed dialog is created once but prepared on every show, so the pickers are
            // reloaded from the stored preferences each time.
            cal.setTimeInMillis(prefs.getLong(PREF_KEY_CUSTOM_RANGE_START, time));
            customDatePickerStart.init(
                    cal.get(Calendar.YEAR), 
                    cal.get(Calendar.MONTH), 
                    cal.get(Calendar.DAY_OF_MONTH), 
                    null
            );
            cal.setTimeInMillis(prefs.getLong(PREF_KEY_CUSTOM_RANGE_END, time));
            customDatePickerEnd.init(
                    cal.get(Calendar.YEAR), 
                    cal.get(Calendar.MONTH), 
                    cal.get(Calendar.DAY_OF_MONTH), 
                    null
            );
            break;
        }
    }

    @Override
    public void onScreenChanged(int newScreenIdx) {
    }
    

    @Override
    public void onTabChanged(String tabId) {
        View currentView = tabHost.getCurrentView(); 
        if (currentView instanceof StatsFlingView) {
            StatsFlingView sc = (StatsFlingView) currentView;
            
            // Skipped until the first DB result, because getRangeByDialogOption reads lastDbUpdate
            // without a null check.
            if (lastDbUpdate != null) {
                sc.update(lastDbUpdate, getRangeByDialogOption());
            }
        }
    }
    
    @Override
    public void onResult(Boolean updatedAnything) {
        // The first result always sets lastDbUpdate and draws the tabs, even if nothing changed.
        // Later results redraw only when the log was updated.
        if (lastDbUpdate == null || updatedAnything) {
            lastDbUpdate = new Date();
            updateTabsContent();
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean success = super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.stats_screen_menu, menu);
        return success;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean success = super.onPrepareOptionsMenu(menu);
        MenuItem miClearStats = menu.findItem(R.id.clearStats);
        // Enabled state is refreshed from the DB each time the menu is shown.
        miClearStats.setEnabled(dbHelper.canClearStats());
        MenuItem miRestoreStats = menu.findItem(R.id.restoreStats);
        miRestoreStats.setEnabled(dbHelper.canRestoreStats());
        return success;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.clearStats:
                dbHelper.clearStats(this);
                break;
            case R.id.restoreStats:
                dbHelper.restoreStats(this);
                break;
            case R.id.setDateRange:
                removeDialog(DIALOG_RANGE_SELECTION);
                showDialog(DIALOG_RANGE_SELECTION);
                break;
        }
        return success;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.buttonOK || viewId == R.id.buttonCancel) {
            // Both buttons close the custom dialog. Cancel returns to the range list, and OK
            // stores the picked range.
            dismissDialog(DIALOG_CUSTOM_RANGE_SELECTION);
            if (viewId == R.id.buttonCancel) {
                removeDialog(DIALOG_RANGE_SELECTION);
                showDialog(DIALOG_RANGE_SELECTION);
            } else {
                SharedPreferences.Editor edit = prefs.edit();
                boolean somethingChanged = false;
                // The custom option is taken to be the last entry of rangeLabels. For example, 5
                // labels give range id 4. Its description in rangeLabelsDescription must be
                // "custom" at the same index.
                int rangeId = getResources().getStringArray(R.array.rangeLabels).length - 1;
                if (rangeId != prefs.getInt(PREF_KEY_RANGE_ID, 0)) {
                    somethingChanged = true;
                    edit.putInt(PREF_KEY_RANGE_ID, rangeId);
                }
                Calendar cal = Calendar.getInstance();
                // Clears the time of day, so stored start and end values are midnight of the
                // picked day.
                zeroCalendarFields(cal, Calendar.DAY_OF_MONTH);
                cal.set(
                        customDatePickerStart.getYear(), 
                        customDatePickerStart.getMonth(), 
                        customDatePickerStart.getDayOfMonth()
                );
                       
                long pickedStartTime = cal.getTimeInMillis();
                long time;
                if (lastDbUpdate != null) {
                    time = lastDbUpdate.getTime();
                } else {
                    time = System.currentTimeMillis();
                }
                // Compared against the same default that onPrepareDialog showed, so accepting the
                // untouched default still counts as a change and gets stored.
                if (pickedStartTime != prefs.getLong(PREF_KEY_CUSTOM_RANGE_START, time)) {
                    somethingChanged = true;
                    edit.putLong(PREF_KEY_CUSTOM_RANGE_START, pickedStartTime);
                }
                
                // Reuses cal, whose time fields are still zero, so the end is also midnight.
                cal.set(
                        customDatePickerEnd.getYear(), 
                        customDatePickerEnd.getMonth(), 
                        customDatePickerEnd.getDayOfMonth()
                );
                       
                long pickedEndTime = cal.getTimeInMillis();
                if (pickedEndTime != prefs.getLong(PREF_KEY_CUSTOM_RANGE_END, time)) {
                    somethingChanged = true;
                    edit.putLong(PREF_KEY_CUSTOM_RANGE_END, pickedEndTime);
                }
                
                // Commit and redraw only if the range id or either date differs from what is
                // stored.
                if (somethingChanged) {
                    edit.commit();
                    updateTabsContent();
                }
            }
        }
        
    }

    /**
     * Setup tab with corresponding tag. Set content to the xml-based view.
     * @param tag
     */
    void setupTab(String tag) {
        // Create view for indicator based on styled xml;
        View tabview = createTabWidgetView(tag);
 
        // Create a spec
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag)
            .setIndicator(tabview)
            .setContent(tabContentFactory);
 
        // Add the tab to the TabHost
        tabHost.addTab(tabSpec);
    }

    /**
     * Create tab view with properly set text and icon. 
     * @param text Tab string identifier (e.g. 'incoming'|'outgoing'|'total')
     * @return Tab header view.
     */
    View createTabWidgetView(String text) {
        Resources res = getResources();
        String pkg = getPackageName();
        
        View tabView = layoutInflater.inflate(R.layout.tabs_bg, null);
        
        // set text
        TextView tv = (TextView) tabView.findViewById(R.id.tabText);
        // The tag must match resource names: a string named like the tag and a drawable
        // "tab_icon_<tag>_selector", e.g. "tab_icon_total_selector".
        tv.setText(res.getIdentifier(text, "string", pkg));
        
        // set icon
        ImageView iv = (ImageView) tabView.findViewById(R.id.tabIcon);
        iv.setImageResource(
                res.getIdentifier("tab_icon_" + text + "_selector", "drawable", pkg)
        );
        
        return tabView;
    }

    /**
     * Create tab content factory.
     * 
     * @return Tab content factory.
     */
    TabHost.TabContentFactory createTabContentFactory() {
        return new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return createStatsScrollView(tag);
            }
        };
    }
    
    /**
     * Create stats scroll view.
     * 
     * @param tag Tab tag.
     * @return View containing graphs for amount, duration and contacts' stats.
     */
    View createStatsScrollView(String tag) {
        int callTypeMode = getCallTypeModeByTabTag(tag);
        StatsFlingView svFling = new StatsFlingView(this, callTypeMode);
        svFling.setOnScreenChangeListener(this);
        return svFling;
    }

    int getCallTypeModeByTabTag(String tag) {
        // Returns -1 for a tag not in TAGS.
        int mode = -1;
        for(int i = 0; i < TAGS.length; i++) {
            if (TAGS[i].equals(tag)) {
                mode = i;
                break;
            }
        }
        return mode;
    }
    
    /**
     * Update content of the current tab.
     * Refresh displayed data and update drawings.
     */
    void updateTabsContent() {
        Date currentDate = lastDbUpdate;
        if (currentDate != null) {
            // Every tab's content comes from tabContentFactory, so the current view is always a
            // StatsFlingView.
            StatsFlingView currentView = (StatsFlingView) tabHost.getCurrentView();
            Date[] dateRange = getRangeByDialogOption();
            currentView.update(currentDate, dateRange);
        }
    }
    
    /**
     * Create stats range selection dialog.
     * 
     * @return Stats range selection dialog. 
     */
    Dialog createRangeSelectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        
        int selectedRange = prefs.getInt(PREF_KEY_RANGE_ID, 0);
        String[] rangeLabels = getResources().getStringArray(R.array.rangeLabels);
        // Entry 0 is the full range. Its label gets the date of the first stored record appended.
        rangeLabels[0] += getString(
                R.string.since_s, 
                DateFormat.getDateInstance(DateFormat.SHORT).format(dbHelper.getFirstRecordDate())
        );
        
        builder.setSingleChoiceItems(rangeLabels, selectedRange, 
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int position) {
                        // Dismissed first, because choosing the custom option opens a second
                        // dialog.
                        dismissDialog(DIALOG_RANGE_SELECTION);
                        setRangePreference(position);
                    }
                });

        return builder.create();
    }
    
    /**
     * Create custom range selection dialog.
     * 
     * @return Custom range selection dialog. 
     */
    Dialog createCustomRangeSelectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_custom_range, null);
        builder.setView(view);
        
        customDatePickerStart = (DatePicker) view.findViewById(R.id.dateStart);
        customDatePickerEnd = (DatePicker) view.findViewById(R.id.dateEnd);
        
        Button buttonOk = (Button) view.findViewById(R.id.buttonOK);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        buttonOk.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        
        return builder.create();
    }
    
    void setRangePreference(int option) {
        // rangeLabelsDescription must be parallel to rangeLabels, since the same index is used for
        // both.
        String desc = getResources().getStringArray(R.array.rangeLabelsDescription)[option];
        if (DESC_CUSTOM_RANGE.equals(desc)) {
            // The custom range id is not stored here. It is stored only when OK is pressed in the
            // custom dialog.
            showDialog(DIALOG_CUSTOM_RANGE_SELECTION);
        } else {
            int storedRange = prefs.getInt(PREF_KEY_RANGE_ID, 0);
            if (option != storedRange) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putInt(PREF_KEY_RANGE_ID, option);
                edit.commit();
                updateTabsContent();
            }
        }
    }
    
    /**
     * Get stats range of the selected range option.
     * 
     * The option description is one of:
     *  "full" - no bounds
     *  "custom" - start and end date from preferences
     *  "[c|l]-[y|m|d]" - current or last year, month, day
     * 
     * @return Start and end date of the range.
     */
    Date[] getRangeByDialogOption() {
        Date startTime = null;
        Date endTime = null;
        final int option = prefs.getInt(PREF_KEY_RANGE_ID, 0);
        String desc = getResources().getStringArray(R.array.rangeLabelsDescription)[option];
        if (DESC_CUSTOM_RANGE.equals(desc)) {
            // Callers must ensure lastDbUpdate is set. It is also the default when no custom dates
            // are stored.
            long defaultTime = lastDbUpdate.getTime();
            startTime = new Date(prefs.getLong(PREF_KEY_CUSTOM_RANGE_START, defaultTime));
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(prefs.getLong(PREF_KEY_CUSTOM_RANGE_END, defaultTime));
            // One day is added so the end day is included. For example, a stored end of 10 Mar
            // 00:00 gives an end bound of 11 Mar 00:00.
            time.add(Calendar.DATE, 1);
            endTime = time.getTime();
        } else if (!DESC_FULL_RANGE.equals(desc)) {
            // For example, "c-m" splits into type "c" and unit "m", and "l-d" into "l" and "d".
            String[] params = desc.split(DESC_SEPARATOR);
            String range = params[1];
            int scale = 0;
            if (DESC_YEAR.equals(range)) {
                scale = Calendar.YEAR;
            } else if (DESC_MONTH.equals(range)) {
                scale = Calendar.MONTH;
            } else if (DESC_DAY.equals(range)) {
                scale = Calendar.DAY_OF_MONTH;
            }
            Calendar start = Calendar.getInstance();
            start.setTime(lastDbUpdate);
            Calendar end = Calendar.getInstance();
            end.setTime(lastDbUpdate);
            String type = params[0];
            if (DESC_CURRENT.equals(type)) {
                // Current period: from the start of the unit up to the last update. For example,
                // "c-m" with an update on 17 Mar 14:05 gives 1 Mar 00:00 to 17 Mar 14:05.
                zeroCalendarFields(start, scale);
            } else if (DESC_LAST.equals(type)) {
                // Last period: one unit back from the last update. For example, "l-d" gives 16 Mar
                // 14:05 to 17 Mar 14:05.
                start.add(scale, -1);
            }
            startTime = start.getTime();
            endTime = end.getTime();
        }
        // For the full range both bounds are null.
        return new Date[] {startTime, endTime};
    }

    /**
     * Reset all fields below the given one (falls through on purpose).
     */
    void zeroCalendarFields(Calendar cal, int scale) {
        // With YEAR, 17 Mar 14:05 becomes 1 Jan 00:00:00.000. MONTH gives 1 Mar 00:00, and
        // DAY_OF_MONTH gives 17 Mar 00:00. Any other field leaves the calendar unchanged.
        switch(scale) {
            case Calendar.YEAR:
                cal.set(Calendar.MONTH, 0);
            case Calendar.MONTH:
                cal.set(Calendar.DAY_OF_MONTH, 1);
            case Calendar.DAY_OF_MONTH:
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                break;
        }
    }
    
}
