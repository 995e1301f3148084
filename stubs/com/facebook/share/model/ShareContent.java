// Stand-in for Facebook's share content: each kind says whether it holds what it shares.
package com.facebook.share.model;

public abstract class ShareContent {
    public abstract boolean isComplete();
}
