/*
 * Carries the selected GameHistoryBean.DataBean by reference in one public field; null is allowed.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.GameHistoryBean;

public class GameTagSelectedEvent {
    public GameHistoryBean.DataBean selectedTag;

    public GameTagSelectedEvent(GameHistoryBean.DataBean selectedTag) {
        this.selectedTag = selectedTag;
    }
}
