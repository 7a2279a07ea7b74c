/*
 * Carries either a card id and amount or a list of owned cards, depending on which constructor
 * built it.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.PersonBoxBean;
import java.util.List;

public class AmountChangeEvent {
    /**
     * No constructor sets type, so it stays 0 unless assigned directly.
     */
    public int type;
    public int cardId;
    public int amount;
    public List<PersonBoxBean.DataBean.CardsBean> ownedCards;

    public AmountChangeEvent() {
    }

    public AmountChangeEvent(int cardId, int amount) {
        this.cardId = cardId;
        this.amount = amount;
    }

    public AmountChangeEvent(List<PersonBoxBean.DataBean.CardsBean> ownedCards) {
        this.ownedCards = ownedCards;
    }
}
