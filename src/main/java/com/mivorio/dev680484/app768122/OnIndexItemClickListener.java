/*
 * Callback that receives the position of a tapped photo index entry.
 */
package com.mivorio.dev680484.app768122;

/**
 * Told which position of the photo index was tapped.
 */
public interface OnIndexItemClickListener {
    void onIndexItemClick(int position);
}
