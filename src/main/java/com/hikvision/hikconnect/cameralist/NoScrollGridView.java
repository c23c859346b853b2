package com.hikvision.hikconnect.cameralist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A grid that takes its full content height instead of scrolling on its own.
 */
public class NoScrollGridView extends GridView {
   public NoScrollGridView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   // Measure with a very large AT_MOST height so every row is laid out.
   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Integer.MIN_VALUE has the same bits as MeasureSpec.AT_MOST.
      super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
   }
}
