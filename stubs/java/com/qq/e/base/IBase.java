/*
 * Stand-in for the ad network SDK's marker interface (com.qq.e.base.IBase) that a host activity
 * carries; the stats SDK measures page time for the activities that carry it.
 */
package com.qq.e.base;

public interface IBase {
}
