/*
 * Lets the user pick one language from a comma-separated list passed in the "language" extra and
 * returns the choice to the caller. The list is split once in onCreate and shown through
 * LanguageAdapter. A tap sends back the tapped position under "result_language" with RESULT_OK and
 * then finishes. The back button finishes without setting a result.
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

import unnamed.LanguageAdapter;

public class ChooseLanguageActivity extends RootActivity
{
  String[] languages;

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.choose_language_activity);
    TitleBar localTitleBar = (TitleBar)findViewById(R.id.title_bar);
    localTitleBar.setTitle(R.string.language);
    localTitleBar.addBackButton(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        ChooseLanguageActivity.this.finish();
      }
    });
    // Rows follow the split order: with "en,fr", tapping the second row returns 1, so the caller
    // has to map the index back to its own list.
    this.languages = getIntent().getStringExtra("language").split(",");
    ListView localListView = (ListView)findViewById(R.id.listView);
    localListView.setAdapter(new LanguageAdapter(this, this.languages));
    localListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
      {
        Intent localIntent = new Intent();
        localIntent.putExtra("result_language", paramAnonymousInt);
        ChooseLanguageActivity.this.setResult(RESULT_OK, localIntent);
        ChooseLanguageActivity.this.finish();
      }
    });
  }
}
