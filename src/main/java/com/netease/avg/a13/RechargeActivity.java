package com.netease.avg.a13;

/**
 * Hosts the recharge fragment that A13FragmentManager.startRechargeActivity hands over.
 */
public class RechargeActivity extends HostActivity {
}
