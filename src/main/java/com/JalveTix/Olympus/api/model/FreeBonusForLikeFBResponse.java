package com.JalveTix.Olympus.api.model;

/**
 * Body of getFreePointsForLikeFB: the user's points after the bonus.
 */
public class FreeBonusForLikeFBResponse {
    private int bonus;

    public int getBonus() {
        return bonus;
    }
}
