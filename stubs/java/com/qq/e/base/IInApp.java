/*
 * Stand-in for the ad network SDK's marker interface (com.qq.e.base.IInApp) of an activity that
 * takes in-app ad containers.
 */
package com.qq.e.base;

public interface IInApp {
}
