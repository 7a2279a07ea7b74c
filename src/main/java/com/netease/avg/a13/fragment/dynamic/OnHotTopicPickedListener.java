/*
 * Declares the callback that receives a hot topic item when one is picked.
 */
package com.netease.avg.a13.fragment.dynamic;

import com.netease.avg.a13.bean.HotTopicBean;

public interface OnHotTopicPickedListener {
    public void onHotTopicPicked(HotTopicBean.DataBean item);
}
