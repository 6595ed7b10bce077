/*
 * Declares an activity with no members of its own beyond what BaseActivity provides.
 */
package me.melnevik.foge.activity;

public class WebMainActivity extends BaseActivity
{
}
