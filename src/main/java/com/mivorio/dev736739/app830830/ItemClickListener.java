/*
 * Callback that receives the position of a clicked item.
 */
package com.mivorio.dev736739.app830830;

public interface ItemClickListener {
    void onItemClick(int position);
}
