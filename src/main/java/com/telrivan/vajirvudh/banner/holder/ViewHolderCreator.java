package com.telrivan.vajirvudh.banner.holder;

/**
 * Gives a MaterialBanner a new Holder for every page it builds.
 */
public interface ViewHolderCreator<VH extends Holder<?>> {
    VH createHolder();
}
