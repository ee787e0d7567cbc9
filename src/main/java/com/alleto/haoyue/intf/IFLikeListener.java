/*
 * Single callback asking the implementer to like the trend with the given id.
 */
package com.alleto.haoyue.intf;

public interface IFLikeListener {
    public void doLike(String trendId);
}
