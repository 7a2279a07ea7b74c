/*
 * Stand-in for PatchPlaceholder (NetEase UniSDK): an empty class that SDK classes name.
 */
package com.netease.ntunisdk.base;

public class PatchPlaceholder {
}
