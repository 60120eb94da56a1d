/*
 * MvpPresenter with a raw view type that adds nothing to its base behaviour.
 */
package com.lib.mvp;

public class TestMvpPresenter extends MvpPresenter {
}
