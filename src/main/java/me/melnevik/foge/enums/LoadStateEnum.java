/*
 * The three states a list screen passes to ViewUtils.changeViewState.
 */
package me.melnevik.foge.enums;

public enum LoadStateEnum {
    LOADING,
    LOAD_SUCCESS,
    LOAD_FAIL
}
