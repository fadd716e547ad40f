package com.mivorio.dev500504.app649369;

import android.widget.AdapterView;

/**
 * Activity class for Actionbar list views
 *
 */
public abstract class ActionBarListDashboardActivity extends DashboardActivity implements AdapterView.OnItemClickListener {
}
