package com.netease.avg.common.dialog;

import android.app.Activity;

import com.netease.avg.a13.bean.BigCardBean;

import java.util.List;

/**
 * The big picture dialog for the pictures of a post: like BiPicDialog, with an "n/N" label.
 */
public class BiPicDialogNew extends BiPicDialog {

    public BiPicDialogNew(Activity activity, List<BigCardBean> data, int pos) {
        super(activity, data, pos);
    }

    @Override
    protected boolean showsPosition() {
        return true;
    }
}
