/*
 * Registers every activity with AuthManager when it is created and reports each resume and pause
 * to ActivityTracker.
 */
package cm.pass.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import cm.pass.sdk.utils.AuthManager;
import com.analytics.ActivityTracker;

public class BaseActivity extends Activity
{
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    AuthManager.getInstance(this).addActivity(this);
  }
  
  protected void onResume()
  {
    super.onResume();
    ActivityTracker.track(this);
  }
  
  protected void onPause()
  {
    super.onPause();
    ActivityTracker.track(this);
  }
}
