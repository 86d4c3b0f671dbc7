package com.raldatix.fullhdcxvideos.listener;

import android.view.View;

/**
 * Row callbacks of the list adapters; the view tells which part of the row was touched.
 */
public interface VideoItemListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
