// Stand-in for the outside library Banner (com.youth.banner): told which page of a banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
