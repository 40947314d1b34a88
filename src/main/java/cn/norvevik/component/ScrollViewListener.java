/*
 * Single-method callback that receives a ScrollView with its l, t, oldl and oldt values.
 */
package cn.norvevik.component;

import android.widget.ScrollView;

public interface ScrollViewListener
{
  void  scrollViewListener(ScrollView scrollView,int l, int t, int oldl, int oldt);
}
