// Stand-in for the host framework's base class of plug-in activities.
package com.elrotec.framework.foundation;

import android.app.Activity;

public class BasePluginActivity extends Activity {
}
