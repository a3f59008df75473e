/*
 * Declares the two callbacks MagicIndicator invokes when a navigator is attached or replaced.
 */
package com.drarelin.common.view.magicindicator.navigator;

/**
 * MagicIndicator的导航器，实现该接口即可接入MagicIndicator
 */
public interface Navigator {

    void onAttach();

    void onDetach();

}
