/*
 * Lets the user pick a time zone from the list held by TimeZoneManager and returns the tapped
 * position to the caller under "result_time_zone" with RESULT_OK. The current zone code arrives in
 * the "tzcoce" extra, defaulting to 0. onCreate finds the matching entry, passes its position to
 * TimeZoneAdapter and scrolls the list to it.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.List;

import unnamed.TimeZoneAdapter;
import unnamed.TimeZoneManager;

public class ChooseTimeZoneActivity extends RootActivity
{
  List<TimeZoneData> timeZones;

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.choose_time_zone_activity);
    TitleBar localTitleBar = (TitleBar)findViewById(R.id.title_bar);
    localTitleBar.setTitle(R.string.time_zone);
    localTitleBar.addBackButton(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        ChooseTimeZoneActivity.this.finish();
      }
    });
    this.timeZones = TimeZoneManager.getInstance().getTimeZones();
    int i = getIntent().getIntExtra("tzcoce", 0);
    // Position of the current time zone, first entry when it is not in the list
    int j = 0;
    // The scan stops at the first match: with codes [5, 8, 8] and an extra of 8, j becomes 1.
    for (int k = 0; k < this.timeZones.size(); k++)
    {
      if (this.timeZones.get(k).getTzCode() == i)
      {
        j = k;
        break;
      }
    }
    ListView localListView = (ListView)findViewById(R.id.listView);
    localListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
      {
        Intent localIntent = new Intent();
        // The result is a position in TimeZoneManager's list, not a zone code, so the caller has
        // to read the same list to turn it back into a zone.
        localIntent.putExtra("result_time_zone", paramAnonymousInt);
        ChooseTimeZoneActivity.this.setResult(RESULT_OK, localIntent);
        ChooseTimeZoneActivity.this.finish();
      }
    });
    localListView.setAdapter(new TimeZoneAdapter(this, this.timeZones, j));
    localListView.setSelection(j);
  }
}
