package cn.jpush.android.api;

import android.app.Activity;

/** Stand-in for the JPush SDK (not served here): a plain Activity. */
public class InstrumentedActivity extends Activity {
}
