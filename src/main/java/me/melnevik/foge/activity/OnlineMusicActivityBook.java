package me.melnevik.foge.activity;

/**
 * Opened without extras, so OnlineMusicActivity lists every lesson.
 */
public class OnlineMusicActivityBook extends OnlineMusicActivity {
}
