/*
 * Shows two ways to connect a device, wired or wireless, and passes the incoming extras on to the
 * next step along with flags for the chosen way. The wired choice opens AutoWifiConnectingActivity
 * with support_Wifi false and support_net_work true. The wireless choice opens
 * AutoWifiNetConfigActivity with those flags reversed and is_show_wired_btn false. Neither choice
 * finishes this activity, so going back returns here.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class ChooseDeviceModeActivity extends RootActivity
{
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.auto_wifi_choose_mode_activity);
    TitleBar localTitleBar = (TitleBar)findViewById(R.id.title_bar);
    localTitleBar.setTitle(R.string.choose_model);
    localTitleBar.addBackButton(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        ChooseDeviceModeActivity.this.finish();
      }
    });
    View localView1 = findViewById(R.id.lineConnect);
    View localView2 = findViewById(R.id.wifiConnect);
    localView1.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View paramAnonymousView)
      {
        Intent localIntent = new Intent(ChooseDeviceModeActivity.this, AutoWifiConnectingActivity.class);
        // The extras from the launching intent are copied first, so the flags put after them
        // replace any values of the same name carried in.
        localIntent.putExtras(localIntent.putExtras(ChooseDeviceModeActivity.this.getIntent().getExtras()));
        localIntent.putExtra("support_Wifi", false);
        localIntent.putExtra("support_net_work", true);
        ChooseDeviceModeActivity.this.startActivity(localIntent);
      }
    });
    localView2.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View paramAnonymousView)
      {
        Intent localIntent = new Intent(ChooseDeviceModeActivity.this, AutoWifiNetConfigActivity.class);
        localIntent.putExtras(ChooseDeviceModeActivity.this.getIntent().getExtras());
        localIntent.putExtra("support_Wifi", true);
        localIntent.putExtra("support_net_work", false);
        // Tells the configuration screen not to show its wired button.
        localIntent.putExtra("is_show_wired_btn", false);
        ChooseDeviceModeActivity.this.startActivity(localIntent);
      }
    });
  }
}
