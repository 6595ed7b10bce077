package me.melnevik.foge.activity;

/**
 * The Find page's collections: the same screen as OnlineMusicActivity.
 */
public class OnlineMusicActivityFind extends OnlineMusicActivity {
}
