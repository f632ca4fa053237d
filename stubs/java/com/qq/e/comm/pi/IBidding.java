/*
 * Stand-in for the ad network SDK's public bidding interface (outside code): an ad that takes part in
 * a bidding; the callers only tell one from another.
 */
package com.qq.e.comm.pi;

public interface IBidding {
}
