package com.netease.avg.a13.fragment.person;

import com.netease.avg.a13.HostActivity;

/**
 * Hosts the profile fragment that A13FragmentManager.startPersonActivity hands over.
 */
public class PersonActivity extends HostActivity {
}
