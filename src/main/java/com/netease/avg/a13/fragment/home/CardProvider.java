package com.netease.avg.a13.fragment.home;

import android.support.v7.widget.CardView;

/**
 * What ShadowTransformer reads from a card pager: the base elevation and the card of each page.
 */
public interface CardProvider {

    float getCardElevation();

    CardView getCardView(int position);

    int getCount();
}
