/*
 * Forwards a debounced click on a bound view to the live-view agent's onClick, passing the clicked
 * view so one agent method can tell which control was tapped.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.ButterKnifeLogger;

final class LiveViewOpAgent$$ViewBinder$5 extends DebouncingOnClickListener {
  final LiveViewOpAgent$$ViewBinder this$0;

  final LiveViewOpAgent agent;

  LiveViewOpAgent$$ViewBinder$5(LiveViewOpAgent$$ViewBinder this$0, LiveViewOpAgent agent) {
    super();
    this.this$0 = this$0;
    this.agent = agent;
  }

  /**
   * Runs only for clicks the debouncing base class lets through, so rapid repeat taps are filtered
   * out before reaching the agent.
   */
  @Override
  public final void doClick(View view) {
    // The hook is read but not used.
    if (ButterKnife.a != null) {
      ButterKnifeLogger logger = ButterKnife.a;
    }
    agent.onClick(view);
  }
}
