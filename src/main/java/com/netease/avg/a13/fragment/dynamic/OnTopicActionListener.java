/*
 * Declares the callbacks for actions on a topic list row, each given the row's adapter position.
 */
package com.netease.avg.a13.fragment.dynamic;

public interface OnTopicActionListener {
    public void onItemClick(int position);

    public void onItemLongClick(int position);

    public void onItemShare(int position);

    public void onItemLike(int position);

    public void onItemDelete(int position);
}
