package com.netease.avg.a13.fragment.home;

import com.netease.avg.a13.bean.NewHomeDataBean;

import java.util.List;

/**
 * A home recommend row that can report its ids and bind one recommend group of a board.
 */
public interface RecommendItem {
    List<Integer> getIds();

    void bindData(NewHomeDataBean.DataBean.RecommendGroupBean recommendGroupBean, int boardId);
}
